/*
 * Edits one alarm for a plug: a from time, a to time and a comment. onCreate sets a 24-hour
 * TimePicker to the current time and fills the two time labels and the comment from the intent
 * when those extras are non-empty. It wires the picker and the two label areas to listener objects
 * that receive this activity, and starts an ArrowBlinkThread with it. onPause writes the result
 * into the matching Plug in statusStore, sends an addhomealarm or updatehomealarm message
 * according to TIME_MODE, and then saves statusStore.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;
import com.telmemex.isuper.zigbeelight.logging.TimeZoneUtil;
import com.telmemex.isuper.zigbeelight.model.AlarmEntry;
import com.telmemex.isuper.zigbeelight.model.Plug;

import java.util.Calendar;
import java.util.List;

public class TimerActivity extends BaseActivity {

	TimePicker timePicker;
	TextView fromTimeView;
	TextView toTimeView;
	EditText commentInput;
	
	ImageView fromImage;
	ImageView toImage;
	ImageView fromArrow;
	ImageView toArrow;
	LinearLayout linearLeft;
	LinearLayout linearRight;
	Handler handler = new Handler();

	private String macAddress;
	private String hostAddress;
	/**
	 * A single string here, compared directly with each plug's index address in onPause.
	 */
	private String indexAddress;
	
	/**
	 * Starts at 0, with fromTimeView drawn black and toTimeView gray.
	 */
	int selectedField = 0;
	String timeMode = null;
	/**
	 * Alarm index to edit in TIME_MODIFY, read from TIME_INDEX; it is 0 when the extra is absent.
	 */
	long index = 0;
	boolean arrowShown = false;

	private TimePicker.OnTimeChangedListener timeChangedListener = new TimeChangedListener(
			this);

	@Override
	public final View createContentView() {
		return getLayoutInflater().inflate(R.layout.timer, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		timePicker = (TimePicker) findViewById(R.id.tp);
		timePicker.setIs24HourView(true);

		Intent intent = getIntent();

		// The picker starts at the device's current hour and minute, whatever from and to times
		// were passed in.
		Calendar calendar = Calendar.getInstance();
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMin = calendar.get(Calendar.MINUTE);

		timePicker.setCurrentHour(currentHour);
		timePicker.setCurrentMinute(currentMin);

		timePicker.setOnTimeChangedListener(timeChangedListener);
		fromTimeView = (TextView) findViewById(R.id.from);
		toTimeView = (TextView) findViewById(R.id.to);

		fromTimeView.setTextColor(Color.BLACK);
		toTimeView.setTextColor(Color.GRAY);

		commentInput = (EditText) findViewById(R.id.comments);

		if (intent != null) {
			String fromTime = intent.getStringExtra("from_time");
			String toTime = intent.getStringExtra("to_time");

			macAddress = intent.getStringExtra("mac_address");
			hostAddress = intent.getStringExtra("host_address");
			indexAddress = intent.getStringExtra("index_address");
			
			timeMode = intent.getStringExtra("TIME_MODE");
			index = intent.getLongExtra("TIME_INDEX", 0);

			// Empty or missing extras leave the layout's own text in place.
			if (!TextUtils.isEmpty(fromTime)) {
				fromTimeView.setText(fromTime);
			}
			if (!TextUtils.isEmpty(toTime)) {
				toTimeView.setText(toTime);
			}

			String comments = intent.getStringExtra("COMMENTS");
			if (!TextUtils.isEmpty(comments)) {
				commentInput.setText(comments);
			}
		}

		fromImage = (ImageView) findViewById(R.id.fromImage);
		toImage = (ImageView) findViewById(R.id.toImage);

		fromArrow = (ImageView) findViewById(R.id.fromImage1);
		toArrow = (ImageView) findViewById(R.id.toImage1);
		
		linearLeft = (LinearLayout) findViewById(R.id.linearLeft);
		linearRight = (LinearLayout) findViewById(R.id.linearRight);

		OnClickListener fromImageListener = new SelectStartTimeClickListener(
				this);
		linearLeft.setOnClickListener(fromImageListener);

		OnClickListener toImageListener = new SelectEndTimeClickListener(this);
		linearRight.setOnClickListener(toImageListener);

		ArrowBlinkThread arrowBlinkThread = new ArrowBlinkThread(this);
		arrowBlinkThread.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs on every pause. TIME_ADD appends and sends the alarm only when the screen is finishing,
	 * so it is added once. Any mode other than TIME_ADD or TIME_MODIFY only saves.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	List plugList = ZigbeeLightApp.statusStore.getPlugs();
			if ("TIME_ADD".equals(timeMode) && isFinishing()) {

				for (int i = 0; i < plugList.size(); i++) {
					if (((Plug) plugList.get(i)).getIndexAddress().equals(
							indexAddress)) {
						// The matched plug's alarm list must be non-null, because the new entry is
						// added to it directly.
						List alarmList = ((Plug) plugList.get(i)).getAlarmList();

						AlarmEntry alarm = new AlarmEntry();
						// The stored entry keeps the times as displayed; only the sent message
						// passes them through TimeZoneUtil.shiftToLocal.
						alarm.setFromTime(fromTimeView.getText().toString());
						alarm.setToTime(toTimeView.getText().toString());
						alarm.setComments(commentInput.getText().toString());
						alarmList.add(alarm);

						((Plug) plugList.get(i)).setAlarmList(alarmList);

						// Message fields, comma separated: lamp, mac, the plug's index address,
						// shifted from time, shifted to time, "1", comment.
						String command = "addhomealarm";
						ZigbeeLightApp.sendMessage(
								command,
								"sub:" + macAddress,
								"lamp" + "," + macAddress + ","
										+ ((Plug) plugList.get(i))
												.getIndexAddress()
										+ ","
										+ TimeZoneUtil
												.shiftToLocal(fromTimeView
														.getText()
														.toString())
										+ ","
										+ TimeZoneUtil
												.shiftToLocal(toTimeView
														.getText()
														.toString())
										+ "," + "1" + ","
										+ commentInput.getText().toString(),
								this);

						break;
					}
				}

			} else if ("TIME_MODIFY".equals(timeMode)) {
				for (int i = 0; i < plugList.size(); i++) {
					if (((Plug) plugList.get(i)).getIndexAddress().equals(
							indexAddress)) {
						List alarmList = ((Plug) plugList.get(i)).getAlarmList();
						if (alarmList != null && alarmList.size() > 0) {
							for (int j = 0; j < alarmList.size(); j++) {
								// Matches the alarm's own index against TIME_INDEX; with no match
								// nothing is changed or sent, but the save below still runs.
								if (((AlarmEntry) alarmList.get(j)).getIndex() == index) {
									AlarmEntry targetEntry = (AlarmEntry) alarmList
											.get(j);
									targetEntry
											.setFromTime(fromTimeView.getText().toString());
									targetEntry.setToTime(toTimeView.getText()
											.toString());
									targetEntry.setComments(commentInput.getText()
											.toString());

									alarmList.set(j, targetEntry);
									((Plug) plugList.get(i))
											.setAlarmList(alarmList);
									
									// Same field layout as the add message, except that the third
									// field is the alarm index rather than the plug's index
									// address.
									String command = "updatehomealarm";
									ZigbeeLightApp
											.sendMessage(
													command,
													"sub:" + macAddress,
													"lamp"
															+ ","
															+ macAddress
															+ ","
															+ targetEntry
																	.getIndex()
															+ ","
															+ TimeZoneUtil
																	.shiftToLocal(fromTimeView
																			.getText()
																			.toString())
															+ ","
															+ TimeZoneUtil
																	.shiftToLocal(toTimeView
																			.getText()
																			.toString())
															+ "," + "1" + ","
															+ commentInput.getText()
																	.toString(),
													this);

									break;
								}
							}

						}
						// Stops at the first plug with a matching address, whether or not an alarm
						// matched.
						break;

					}
				}

			}

		// Runs on every pause, in every mode.
		CommonUtil.savePlugList(ZigbeeLightApp.statusStore);

	}

	
}

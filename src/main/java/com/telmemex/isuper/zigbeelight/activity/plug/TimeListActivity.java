/*
 * Lists the alarms of one plug. onCreate reads the mac, host and index address extras and finds
 * the plug in statusStore whose index address equals the first index_address entry. It gives that
 * plug's alarm list, or a new empty list if none matches, to a TimeAdapter. onResume installs an
 * AlarmListResponseListener as the app-wide listener and sends a gethomealarm request for that
 * plug to "sub:" plus the mac.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.adapter.TimeAdapter;
import com.telmemex.isuper.zigbeelight.model.Plug;

import java.util.ArrayList;
import java.util.List;

public class TimeListActivity extends BaseActivity {

	TimeAdapter timeAdapter;
	List timeList = null;
	private ListView listView = null;
	private boolean alarmsRequested = false;

	private Button addButton;
	private Button minusButton;

	String macAddress, hostAddress;
	String[] indexAddress;
	Context context;

	@Override
	public final View createContentView() {
		return getLayoutInflater().inflate(R.layout.timelist, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		Intent intent = getIntent();
		if (intent != null) {
			macAddress = intent.getStringExtra("mac_address");
			hostAddress = intent.getStringExtra("host_address");
			indexAddress = intent.getStringArrayExtra("index_address");
		}

		addButton = (Button) findViewById(R.id.add);
		TimeAddClickListener listener = new TimeAddClickListener(this);
		addButton.setOnClickListener(listener);

		minusButton = (Button) findViewById(R.id.minus);
		DeleteLastAlarmClickListener deletelistener = new DeleteLastAlarmClickListener(
				this);
		minusButton.setOnClickListener(deletelistener);

		listView = (ListView) findViewById(R.id.timeList);
		// indexAddress must be a non-null array with at least one element whenever statusStore has
		// plugs, or this loop throws.
		for (int i = 0; i < ZigbeeLightApp.statusStore.getPlugs().size(); i++) {
			if (indexAddress[0] != null
					&& indexAddress[0]
							.equals(((Plug) ZigbeeLightApp.statusStore.getPlugs()
									.get(i)).getIndexAddress())) {
				timeList = ((Plug) ZigbeeLightApp.statusStore.getPlugs().get(i))
						.getAlarmList();
				break;
			}
		}
		// Keeps the adapter from getting null when no plug matches.
		if (timeList == null) {
			timeList = new ArrayList();
		}
		timeAdapter = new TimeAdapter(timeList, macAddress, indexAddress,
				hostAddress, this);
		listView.setAdapter(timeAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Replaces the listener PlugListActivity installed; PlugListActivity puts its own back in
		// its onResume.
		if (!alarmsRequested && macAddress != null) {
			ZigbeeLightApp.messageListener = new AlarmListResponseListener(this);
			ZigbeeLightApp.sendMessage("gethomealarm", "sub:"
					+ macAddress, "lamp," + macAddress + ","
					+ indexAddress[0], context);
			timeAdapter.notifyDataSetChanged();
		}

	}

}

/*
 * Shows the plugs reported by a gateway in a grid and keeps that list current. onCreate starts a
 * MulticastSendThread and a ConnectThread; connectToServer opens a TCP socket to hostAddress on
 * port 18600, and refreshPlugList sends the list query over it. Whenever the host is empty, the
 * streams are null or I/O fails, connectViaMqtt sends the same query by MQTT to the saved mac
 * instead. A raw TCP reply is wrapped in a ResponseTask on the static handler, and handleResponse
 * parses a reply into Plug objects, rebuilding plugList and ZigbeeLightApp.topicMap before saving
 * the list. The refreshing flag allows one parse at a time, and each path that sets it later
 * reaches finishRefresh, which clears it.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.telmemex.isuper.zigbeelight.MessageListener;
import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.adapter.PlugAdapter;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;
import com.telmemex.isuper.zigbeelight.logging.Logger;
import com.telmemex.isuper.zigbeelight.logging.WifiAdmin;
import com.telmemex.isuper.zigbeelight.model.LampInfo;
import com.telmemex.isuper.zigbeelight.model.Plug;
import com.telmemex.isuper.zigbeelight.model.PlugList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlugListActivity extends BaseActivity {

	PlugAdapter plugAdapter;
	/**
	 * Holds whatever statusStore.getPlugs() returned in onCreate; handleResponse clears and
	 * refills this same list, and this list is what gets saved.
	 */
	List plugList = null;
	private GridView plugGrid = null;

	boolean autoRefresh = true;
	boolean discoveryRunning = false;
	/**
	 * Makes handleResponse drop any reply that arrives while a parse is in progress; finishRefresh
	 * resets it.
	 */
	private boolean refreshing = false;
	ProgressDialog progressDialog = null;
	WifiAdmin connectionHelper;
	Button refreshButton;
	private Button searchButton;
	/**
	 * The socket and its two streams are opened together in connectToServer and released together
	 * by closeStreams; refreshPlugList and mapPlugNames treat a null stream as the signal to skip
	 * TCP.
	 */
	private Socket socket;

	private InputStream inputStream;

	OutputStream outputStream;

	private MessageListener messageListener;

	/**
	 * An empty host sends connectToServer straight to MQTT; each parsed plug is stamped with this
	 * value.
	 */
	String hostAddress = "";
	/**
	 * Loaded from the "settings" preferences in onCreate and reread by connectViaMqtt if still
	 * empty; each parsed plug is stamped with it.
	 */
	String macAddress = "";

	/**
	 * When true, refreshPlugList sends an extra command first and waits 10 seconds instead of 30
	 * ms before the list query.
	 */
	boolean slowMode = false;
	/**
	 * Gates the DataLoadThread that syncPlugMap starts.
	 */
	boolean pendingPlugSync = false;
	boolean pendingRefresh = false;

	/**
	 * Shared by every instance; appContext is set in onCreate, and connectViaMqtt and
	 * onOptionsItemSelected read preferences through it.
	 */
	static Handler handler = new Handler();
	static Context appContext;

	/**
	 * Null input does nothing. Otherwise it takes the stored name map, or a new empty one if the
	 * store has none, optionally hands it with the plugs to a DataLoadThread, then writes the map
	 * back and saves the whole data store.
	 */
	private void syncPlugMap(List plugs) {
		if (plugs != null) {
			HashMap plugNameMap = ZigbeeLightApp.dataStore.getPlugNameMap();
			Map newPlugMap = new HashMap();
			if (plugNameMap != null) {
				Iterator iter = plugNameMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					LampInfo plug = (LampInfo) entry.getValue();
					if (plug != null) {
						newPlugMap.put(plug.getIeee(), plug.getName());
					}
				}
			} else {
				// A fresh map here means setPlugNameMap below stores an empty map rather than
				// null.
				plugNameMap = new HashMap();
			}


			// The thread runs on its own; the store and save below follow start() at once and do
			// not wait for it.
			if (pendingPlugSync) {
				DataLoadThread dataLoadThread = new DataLoadThread(this,
						plugs, plugNameMap);
				dataLoadThread.start();
			}

			ZigbeeLightApp.dataStore.setPlugNameMap(plugNameMap);

			CommonUtil.save(ZigbeeLightApp.dataStore);
		}

	}

	@Override
	public final View createContentView() {
		return getLayoutInflater().inflate(R.layout.pluglist, null);
	}

	/**
	 * Parses a plug-list reply. A "lamp,getlamp%%" prefix means no lamps; "lamp,getlamp##" is
	 * followed by '#'-separated entries and an optional trailing "%%"; any other text only ends
	 * the refresh.
	 */
	public final void handleResponse(String message) {
		if (refreshing) {
			Logger.debug("PlugListActivity", "isRefreashing");
			return;
		} else {
			refreshing = true;
		}
		Logger.debug("PlugListActivity", "end:" + message);
		if (message.startsWith("lamp" + ",getlamp")) {
			if (message.startsWith("lamp" + ",getlamp%%")) {
				showNoLamps();
			} else if (message.startsWith("lamp" + ",getlamp##")) {
				// The prefix "lamp,getlamp##" is 14 characters long, so this leaves just the entry
				// payload.
				message = message.substring(14);
				boolean hasPlug = true;
				if (message.endsWith("%%")) {
					message = message.substring(0, message.length() - 2);
				}
				// Only a payload longer than two characters clears the current list and topicMap.
				// A shorter one keeps the previous plugs and skips the save below.
				// Each lamp's group, by index address, outlives the clear.
				HashMap groupNos = new HashMap();
				if (message.length() > 2) {
					// has at least one plug
					for (int i = 0; i < plugList.size(); i++) {
						Plug old = (Plug) plugList.get(i);
						groupNos.put(old.getIndexAddress(), old.getGroupNo());
					}
					plugList.clear();
					ZigbeeLightApp.topicMap.clear();
					Logger.debug("PlugListActivity", "clear hashmap and pluglist ");
				} else {
					hasPlug = false;
				}
				// The regex is a character class, so it splits on every single '#': "A##B" gives
				// "A", "", "B", and the empty pieces fail the field-count check below.
				String[] tempPlugList = message.split("[##]");
				int plugIndex = 0;


				// The FFFF entry, named from R.string.alllamp with status "01", goes first only
				// when topicMap lacks it; after the clear above, that means it is re-added on
				// every reply that cleared the list.
				if (!ZigbeeLightApp.topicMap.containsKey("FFFF")) {
					ZigbeeLightApp.topicMap.put("FFFF", "FFFF");
					Plug p = new Plug();
					p.setName(ZigbeeLightApp.appContext
							.getString(R.string.alllamp));
					p.setHostAddress(hostAddress);
					p.setMacAddress(macAddress);
					p.setIndexAddress("FFFF");
					p.init();
					p.setStatus("01");
					plugList.add(p);
				}

				while (plugIndex < tempPlugList.length) {
					Logger.debug("PlugListActivity", "plug:"
							+ tempPlugList[plugIndex]);
					// Fields are comma separated. Index 0 is the index address and the last three
					// are name, model and status, so any middle fields are ignored;
					// "A1,x,Desk,M2,01" gives address A1, name Desk, model M2 and status 01.
					String[] tempPlugInfo = tempPlugList[plugIndex].split("[,]");
					for (int k = 0; k < tempPlugInfo.length; k++) {
						Logger.debug("PlugListActivity", "tempPlugInfo" + k + ":"
								+ tempPlugInfo[k]);
					}

					if (tempPlugInfo.length > 3) {

						Plug p = new Plug();

						p.setHostAddress(hostAddress);
						Logger.debug("***************tcphost:" + hostAddress);
						p.setName(tempPlugInfo[tempPlugInfo.length - 3]);
						p.setMacAddress(macAddress);
						List tempTimeList = new ArrayList();
						p.setAlarmList(tempTimeList);
						p.init();
						p.setIndexAddress(tempPlugInfo[0]);
						// Restores the group number saved before the clear, matched by index
						// address.
						if (groupNos.containsKey(tempPlugInfo[0])) {
							p.setGroupNo((String) groupNos.get(tempPlugInfo[0]));
						}
						// An empty model field is stored as an empty string.
						if (TextUtils.isEmpty(tempPlugInfo[tempPlugInfo.length - 2])) {
							p.setModel("");
						} else {
							p.setModel(tempPlugInfo[tempPlugInfo.length - 2]);
						}
						p.setStatus(tempPlugInfo[tempPlugInfo.length - 1]);

						// topicMap doubles as a duplicate filter: if one reply repeats an index
						// address, only its first entry is kept.
						if (!ZigbeeLightApp.topicMap
								.containsKey(tempPlugInfo[0])) {
							ZigbeeLightApp.topicMap.put(tempPlugInfo[0],
									tempPlugInfo[0]);
							plugList.add(p);
							Logger.debug("ZigbeeLightApp.plugMap:"
									+ ZigbeeLightApp.topicMap.size() + " "
									+ plugList.size());
						}

					}
					++plugIndex;
				}

				// Name sync, adapter refresh and saving happen together; the AdapterRefreshTask is
				// posted through the handler rather than run here.
				if (hasPlug) {
					syncPlugMap(plugList);

					AdapterRefreshTask task = new AdapterRefreshTask(this);
					handler.post(task);

					PlugList plugListToSave = new PlugList();
					plugListToSave.setPlugs(plugList);
					CommonUtil.savePlugList(plugListToSave);
				}

				finishRefresh();

			} else {
				finishRefresh();
			}
		} else {
			finishRefresh();
		}
	}

	/**
	 * Asks the TCP gateway for index-address and ieee pairs. For each pair whose address matches a
	 * plug in plugs, it puts a LampInfo with that plug's name and model into newPlugMap under the
	 * ieee. It does one blocking write and one read. It returns quietly on null streams, on a
	 * reply without the "lamp,getieee##" prefix, or on two characters or fewer after it, and
	 * closes the streams on IOException.
	 */
	public final void mapPlugNames(List plugs, HashMap newPlugMap) {
		if (outputStream == null || inputStream == null) {
			return;
		}

		// A 512 KiB buffer; one read() may return only part of a longer reply, and only that part
		// is parsed.
		byte[] buffer = new byte[1024 * 512];

		int bytes;
		String message;
		try {
			String queryPlugName = "##0E0000";
			outputStream.write(queryPlugName.getBytes());
			outputStream.flush();
			bytes = inputStream.read(buffer);

			if (bytes >= 0) {
				message = new String(buffer, 0, bytes);
				Logger.debug("processAllPlugName : " + message);
				if (message.startsWith("lamp" + ",getieee##")) {
					// The prefix "lamp,getieee##" is also 14 characters.
					message = message.substring(14);
					if (message.length() <= 2) {
						return;
					}

					// Drops the last two characters unconditionally, whereas handleResponse first
					// checks for "%%".
					message = message.substring(0, message.length() - 2);

					String[] tempPlugList = message.split("[##]");
					for (int plugIndex = 0; plugIndex < tempPlugList.length; plugIndex++) {
						String plugInfo = tempPlugList[plugIndex];

						String[] plugInfoArr = plugInfo.split(",");

						// Only entries with exactly two comma fields, address then ieee, are used.
						if (plugInfoArr.length == 2) {
							Logger.debug("processAllPlugName : " + plugInfoArr[0]
									+ " " + plugInfoArr[1]);

							if (!"0000000000000000".equals(plugInfoArr[1])) {

								int lampIndex = 0;
								// Linear search; the first plug whose address matches wins.
								while (lampIndex < plugs.size()) {

									Plug p = (Plug) plugs.get(lampIndex);
									if (p.getIndexAddress().equals(plugInfoArr[0])) {
										LampInfo newLampState = new LampInfo();
										newLampState.setIndexAddress(p.getIndexAddress());
										newLampState.setName(p.getName());
										newLampState.setIeee(plugInfoArr[1]);
										newLampState.setModel(p.getModel());

										newPlugMap.put(plugInfoArr[1],
												newLampState);
										break;
									}
									lampIndex++;
								}
								if (lampIndex != 0) {
									plugs.size();
								}
							}
						}
					}
				} else {
					return;
				}
			} else {
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
			closeStreams();
		}
	}

	/**
	 * Each call starts a new thread, so repeated calls run several at once.
	 */
	public final void startDiscovery() {
		MulticastSendThread discoveryThread = new MulticastSendThread(this);
		discoveryThread.start();

	}

	/**
	 * Closes output, input and then the socket, each in its own try so that one failure does not
	 * stop the rest. It then clears the network flag, so connectToServer opens no socket until
	 * ZigbeeLightApp.networkAvailable is set true again.
	 */
	private void closeStreams() {
		if (outputStream != null) {
			try {
				outputStream.close();
				outputStream = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (inputStream != null) {
			try {
				inputStream.close();
				inputStream = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		ZigbeeLightApp.networkAvailable = false;
	}

	/**
	 * Blocks the calling thread while the socket connects and while refreshPlugList sleeps and
	 * reads.
	 */
	public final void connectToServer() {
		try {
			Logger.debug("connectToServer begin");
			if (TextUtils.isEmpty(hostAddress)) {
				Logger.debug("Null host wait plug to ");
				connectViaMqtt();
			} else {
				// With the flag false no socket is opened, and refreshPlugList then falls back to
				// MQTT.
				if (ZigbeeLightApp.networkAvailable) {
					InetSocketAddress serverAddress = new InetSocketAddress(
							hostAddress, 18600);
					socket = new Socket();
					// Reads time out after 2.5 s, so a silent gateway surfaces as a
					// SocketTimeoutException, an IOException that refreshPlugList answers with
					// MQTT.
					socket.setSoTimeout(2500);
					socket.setReuseAddress(true);
					socket.connect(serverAddress);
					Logger.debug("PlugListActivity", "Connecting...");
					inputStream = socket.getInputStream();
					// inputStream is not null
					outputStream = socket.getOutputStream();
					// outputStream is not null
				}

				refreshPlugList();

			}
		} catch (UnknownHostException e) {
			// Every failure, whatever its type, closes the streams and falls back to MQTT.
			e.printStackTrace();
			Logger.error("PlugListActivity", "UnknownHostException:");

			closeStreams();

			connectViaMqtt();

		} catch (IOException e) {
			e.printStackTrace();
			// here could be socket closed and outputstream troubles, plug tcp
			// not running, etc.
			closeStreams();

			connectViaMqtt();

			e.printStackTrace();
			Logger.error("PlugListActivity", "IOException:" + e.getMessage());
		} catch (Exception e) {

			e.printStackTrace();

			closeStreams();

			connectViaMqtt();
			Logger.error("PlugListActivity", "Exception:");
		}

	}

	/**
	 * Sends the list query over TCP and posts the raw reply as a ResponseTask. Any path that gets
	 * no bytes uses MQTT instead: null streams, the network flag false, end of stream, or an
	 * IOException.
	 */
	public final void refreshPlugList() {
		int bytes = -1;
		String message;
		byte[] buffer = new byte[1024 * 512];
		Logger.debug("refreshPlugList begin ");
		if (outputStream == null || inputStream == null) {
			Logger.debug("null stream wait to connect tcp client!"
					+ ZigbeeLightApp.networkAvailable);
			connectViaMqtt();
			return;
		}
		try {

			if (ZigbeeLightApp.networkAvailable) {

				Logger.debug("refreshPlugList send message  ");

				if (slowMode) {
					outputStream.write(("##0A0000").getBytes());
					outputStream.flush();
				}

				try {

					if (slowMode) {
						// Blocks for 10 s in slow mode; an interrupt only cuts the wait short, and
						// the query is still sent.
						Thread.sleep(10000);
					} else {
						Thread.sleep(30);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				outputStream.write(("##0B0000").getBytes());
				outputStream.flush();

				bytes = inputStream.read(buffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
			closeStreams();
			connectViaMqtt();
			return;
		}

		if (bytes < 0) {
			Logger.debug("useMQTT ");
			connectViaMqtt();

		} else {
			message = new String(buffer, 0, bytes);
			Logger.debug("refreshPlugList : " + message);
			handler.post(new ResponseTask(this, message));
		}

		Logger.debug("refreshPlugList end ");

	}

	/**
	 * Needs appContext, which onCreate sets. If there is still no mac after rereading preferences,
	 * it shows a message and ends the refresh; otherwise it only sends and returns without waiting
	 * for a reply.
	 */
	private void connectViaMqtt() {
		Logger.debug("use MQTT to connect");
		if (TextUtils.isEmpty(macAddress)) {
			SharedPreferences prefs = appContext.getSharedPreferences(
					"settings", Context.MODE_PRIVATE);
			macAddress = prefs.getString("zigbee_mac_address", "");
			Logger.debug("get mac from shared SharedPreferences");
		}
		if (TextUtils.isEmpty(macAddress)) {
			Logger.debug("mac is null");
			showMessage("mac is null,No lamps found.");
			finishRefresh();
		} else {
			String command = "##0B0000";
			String topicAddr = "sub:" + macAddress;
			ZigbeeLightApp.sendMessage(macAddress, topicAddr, command,
					appContext);
		}
	}

	/**
	 * The flag is cleared at once, before the posted FinishRefreshRunnable runs, so a new reply
	 * can start parsing before that task has run.
	 */
	public final void finishRefresh() {
		FinishRefreshRunnable task = new FinishRefreshRunnable(this);
		handler.post(task);
		refreshing = false;
	}

	/**
	 * Empties both plugList and topicMap, then ends the refresh; nothing is saved on this path.
	 */
	public final void showNoLamps() {
		showMessage("No lamps found.");
		Logger.debug("PlugListActivity", "lamp,getlamp%% hashmap and pluglist ");
		plugList.clear();
		ZigbeeLightApp.topicMap.clear();
		NoLampsRunnable task = new NoLampsRunnable(this);
		handler.post(task);

		finishRefresh();
	}

	/**
	 * Posts the ToastRunnable through the static handler instead of running it on the caller's
	 * thread, which may be a worker thread.
	 */
	private static void showMessage(final String message) {
		ToastRunnable task = new ToastRunnable(message);
		handler.post(task);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// appContext and macAddress are set, and plugList is loaded, before ConnectThread starts,
		// because connectViaMqtt and handleResponse rely on them.
		appContext = this;
		macAddress = getSharedPreferences("settings", Context.MODE_PRIVATE).getString("zigbee_mac_address", "");

		plugGrid = (GridView) findViewById(R.id.plugList11);
		CommonUtil.refreshPlugList();

		plugList = ZigbeeLightApp.statusStore.getPlugs();
		plugAdapter = new PlugAdapter(plugList, this);
		plugGrid.setAdapter(plugAdapter);
		plugGrid.setEnabled(true);
		connectionHelper = new WifiAdmin(appContext);

		refreshButton = (Button) findViewById(R.id.refresh);
		RefreshClickListener refreshListener = new RefreshClickListener(this);

		refreshButton.setOnClickListener(refreshListener);

		searchButton = (Button) findViewById(R.id.search);
		SearchClickListener searchListener = new SearchClickListener(this);
		searchButton.setOnClickListener(searchListener);

		startDiscovery();

		ConnectThread connectThread = new ConnectThread(this);
		connectThread.start();

		// The listener is installed into ZigbeeLightApp only in onResume.
		messageListener = new PlugMessageListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pluglistmenu, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// Back opens the quit dialog instead of leaving, and Search is swallowed.
		case KeyEvent.KEYCODE_BACK:
			CommonUtil.showQuitDialog(this);
			return true;

		case KeyEvent.KEYCODE_SEARCH:
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		plugAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		switch (item.getItemId()) {
		case R.id.action_settings:
			View settingsView = inflater.inflate(R.layout.settings, null);
			AlertDialog.Builder settingsBuilder;
			AlertDialog settingsAlertDialog;
			RadioGroup radioGroup = (RadioGroup) settingsView
					.findViewById(R.id.RadioGroup01);
			final SharedPreferences prefs = appContext.getSharedPreferences(
					"settings", Context.MODE_PRIVATE);
			int securityLevel = prefs.getInt("securityLevel", 0);
			// A stored level of 0 checks the normal button; any other value checks high.
			if (securityLevel == 0) {
				radioGroup.check(R.id.normalLevel);
			} else {
				radioGroup.check(R.id.highLevel);
			}

			settingsBuilder = new AlertDialog.Builder(this)
					.setTitle(
							getResources()
									.getString(R.string.securityLevel) + " ")
					.setMessage(null)
					.setPositiveButton(
							getResources().getString(R.string.okButton),
							new SecurityLevelConfirmListener(this, radioGroup,
									prefs))
					.setNegativeButton(
							getResources().getString(R.string.cancelButton),
							new PlugNoOpClickListener(this));

			settingsAlertDialog = settingsBuilder.create();
			settingsAlertDialog.setIcon(R.drawable.aboutdialog);
			settingsAlertDialog.setView(settingsView);
			settingsAlertDialog.show();

			result = true;

			break;
		case R.id.action_about:
			// Stays empty if the package lookup fails, so the title is then just the app name and
			// a space.
			String versionName = "";
			try {
				versionName = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			View aboutView = inflater.inflate(R.layout.aboutview, null);
			AlertDialog.Builder aboutBuilder;

			AlertDialog aboutAlertDialog;

			aboutBuilder = new AlertDialog.Builder(this)
					.setTitle(
							getResources()
									.getString(R.string.app_name)
									+ " " + versionName)
					.setMessage(null)
					.setPositiveButton(
							getResources().getString(R.string.okButton),
							new PlugNoOpDialogListener(this))
					.setNegativeButton(
							getResources().getString(R.string.websiteButton),
							new PlugOpenWebsiteListener(this));

			aboutAlertDialog = aboutBuilder.create();

			aboutAlertDialog.setIcon(R.drawable.aboutdialog);
			aboutAlertDialog.setView(aboutView);
			aboutAlertDialog.show();
			result = true;

			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		plugAdapter.notifyDataSetChanged();
		// Re-registers on every resume because TimeListActivity replaces the app-wide listener
		// with its own.
		ZigbeeLightApp.messageListener = messageListener;

	}

}

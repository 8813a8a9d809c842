/*
 * Robolectric tests of ZigbeeLightApp's start-up load, connectivity tracking and send path. Each
 * test begins with Phone.setUp, which also returns the Gateway whose commands list records what
 * reached it. listener() appends every callback to heard. heard is a CopyOnWriteArrayList, so the
 * test thread sees entries added from other threads. The tests advance the main looper through
 * Phone.run and Phone.waitFor, which runs posted work and dialog changes.
 */
package com.telmemex.isuper.zigbeelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.telmemex.isuper.zigbeelight.logging.CommonUtil;
import com.telmemex.isuper.zigbeelight.model.Plug;
import com.telmemex.isuper.zigbeelight.model.PlugList;
import com.telmemex.isuper.zigbeelight.stubs.Gateway;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ZigbeeLightAppTest {

	private Gateway gateway;
	private final List<String> heard = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() {
		gateway = Phone.setUp();
	}

	private MessageListener listener() {
		return new MessageListener() {
			@Override
			public void onMessage(String message) {
				// Adds the "off UI: " prefix when a message arrives off the main looper. The
				// exact-match asserts below therefore also check that the message was delivered on
				// the main thread.
				heard.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off UI: ") + message);
			}

			@Override
			public void onError(String error) {
				heard.add("error: " + error);
			}
		};
	}

	/**
	 * The detailed state follows the coarse one: CONNECTED gives DetailedState.CONNECTED and
	 * anything else gives DISCONNECTED. Subtype is 0 and the network is marked available.
	 */
	private static NetworkInfo info(int type, NetworkInfo.State state) {
		return ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
	}

	@Test
	public void startLoadsTheSavedLampsAndFollowsConnectivity() {
		ZigbeeLightApp app = (ZigbeeLightApp) RuntimeEnvironment.getApplication();
		PlugList saved = new PlugList();
		Plug plug = new Plug();
		plug.setName("Desk");
		saved.getPlugs().add(plug);
		// Saved before onCreate so the start-up load finds a file.
		CommonUtil.savePlugList(saved);
		app.onCreate();
		assertEquals("Desk", ((Plug) ZigbeeLightApp.statusStore.getPlugs().get(0)).getName());

		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Even with 0 ms, Phone.run's do-while idles the looper twice around a 10 ms sleep, so the
		// receiver runs before the assert.
		Phone.run(0);
		// Wi-Fi down with mobile up gives false, so mobile data alone does not count.
		assertFalse(ZigbeeLightApp.networkAvailable);

		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Phone.run(0);
		assertTrue(ZigbeeLightApp.networkAvailable);

		// a phone without a mobile radio
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// Forced to false first, so only the receiver can turn it back to true when the mobile
		// NetworkInfo is null.
		ZigbeeLightApp.networkAvailable = false;
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Phone.run(0);
		assertTrue(ZigbeeLightApp.networkAvailable);
	}

	@Test
	public void sendConnectsSubscribesPublishesAndHandsOnTheReply() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ZigbeeLightApp.messageListener = listener();
		String topic = "sub:" + Gateway.MAC;
		ZigbeeLightApp.sendMessage(Gateway.MAC, topic, "##0B0000", activity);
		// a second send while the first one's connect is under way fails; the first goes on
		ZigbeeLightApp.sendMessage(Gateway.MAC, topic, "##0A0000", activity);
		// This error is read before any looper run, so it is delivered inside the second call.
		// Removing it leaves heard empty for the first send's callbacks. The trailing space is
		// part of the expected text.
		assertEquals("error: connection is null ", heard.remove(0));
		Phone.run(0);
		// One looper pass is enough for the connect dialog to appear.
		assertEquals("Connecting...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());

		Phone.waitFor("the reply", () -> heard.size() >= 2);
		// No "off UI: " prefix, so the ack came on the main looper.
		assertEquals("mqtt_mannul_ack", heard.get(0));
		assertTrue(heard.get(1), heard.get(1).startsWith("lamp,getlamp##0001,Lamp 1"));
		// Only the first command reached the gateway; the one refused during the connect was never
		// sent.
		assertEquals("[##0B0000]", gateway.commands.toString());
		assertTrue(ZigbeeLightApp.connection.isConnected());
		// The dialog reference is cleared once the connect succeeds.
		assertNull(ZigbeeLightApp.progressDialog);

		// same topic: published at once, with no subscribe round first
		ZigbeeLightApp.sendMessage(Gateway.MAC, topic, "##0E0000", activity);
		// No looper run comes before this read, so the ack is already in heard when sendMessage
		// returns.
		assertEquals("mqtt_mannul_ack", heard.get(2));
		Phone.waitFor("the second reply", () -> heard.size() >= 4);
		assertTrue(heard.get(3), heard.get(3).startsWith("lamp,getieee##0001,00124b0000000001"));
	}

	@Test
	public void aBrokerThatIsDownKeepsTheConnectGoingAndTheDialogClosesAfterTenSeconds() throws Exception {
		int closedPort;
		// Binding port 0 gets a free port, and closing the socket leaves nothing listening on it.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The mqtt_port preference points the broker connection at that closed port; commit writes
		// it before sendMessage reads it.
		activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("mqtt_port", String.valueOf(closedPort)).commit();
		ZigbeeLightApp.messageListener = listener();
		ZigbeeLightApp.sendMessage(Gateway.MAC, "sub:" + Gateway.MAC, "##0B0000", activity);
		Phone.run(1000);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// idleFor advances the looper clock by 10 s and runs the delayed dismissal.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(dialog.isShowing());
		assertNull(ZigbeeLightApp.progressDialog);
		// The dismissal leaves connecting set and sends nothing to the listener: heard stays
		// empty, and no error is reported.
		assertTrue(ZigbeeLightApp.connecting);
		assertFalse(ZigbeeLightApp.connection.isConnected());
		assertTrue(heard.isEmpty());
	}
}

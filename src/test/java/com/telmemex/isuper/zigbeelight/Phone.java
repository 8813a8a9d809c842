package com.telmemex.isuper.zigbeelight;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telmemex.isuper.zigbeelight.model.DataStore;
import com.telmemex.isuper.zigbeelight.model.PlugList;
import com.telmemex.isuper.zigbeelight.stubs.Gateway;
import com.telmemex.isuper.zigbeelight.stubs.Start;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: the broker and the gateway stand-in as the start runs them, the phone laid out as
 * the start does, the app's static state as a fresh start leaves it, and a clock for the main looper.
 */
public final class Phone {

	public static final String FLASH_FILE = "/data/data/com.telmemex.isuper.zigbeelight/colorlist.obj";

	public static Gateway setUp() {
		Gateway gateway = Gateway.start();
		gateway.reset();
		if (ZigbeeLightApp.connection != null) {
			ZigbeeLightApp.connection.disconnect();
		}
		ZigbeeLightApp.connection = null;
		ZigbeeLightApp.connecting = false;
		ZigbeeLightApp.connectedTopic = "";
		ZigbeeLightApp.progressDialog = null;
		ZigbeeLightApp.messageListener = null;
		ZigbeeLightApp.networkAvailable = true;
		ZigbeeLightApp.topicMap.clear();
		ZigbeeLightApp.statusStore = new PlugList();
		ZigbeeLightApp.dataStore = new DataStore();
		Start.layOutPhone(RuntimeEnvironment.getApplication());
		new File(FLASH_FILE).delete();
		return gateway;
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			run(50);
		}
	}

	/** Runs the main looper for about that long. */
	public static void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}
}

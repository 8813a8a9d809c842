/*
 * The start, not a test and not part of the app: starts the broker and the gateway stand-in, lays out
 * what a phone and its owner have (settings, Wi-Fi, the app's data folder), opens the launcher screen
 * under Robolectric, keeps its main looper running, prints what the screen shows and saves a
 * screenshot to target/screen.png. Usage: Start [PlugListActivity|GroupOfPlugListActivity|HelpActivity]
 */
package com.telmemex.isuper.zigbeelight.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		System.setProperty("start.screen", args.length > 0 ? args[0] : "PlugListActivity");
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** What a phone and its owner have done before the app opens. */
	public static void layOutPhone(Context context) {
		context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("mqtt_host", "127.0.0.1")
				.putString("mqtt_port", String.valueOf(Gateway.BROKER_PORT))
				.putString("zigbee_mac_address", Gateway.MAC)
				.commit();
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007f; // 127.0.0.1, in the byte order Android gives
		dhcp.netmask = 0xffffffff;
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		new File("/data/data/" + context.getPackageName()).mkdirs();
	}

	@Test
	public void open() throws Exception {
		Gateway gateway = Gateway.start();
		try {
			Context context = RuntimeEnvironment.getApplication();
			layOutPhone(context);
			String screen = System.getProperty("start.screen");
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(context.getPackageName());
			String name = null;
			for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
				if (info.activityInfo.name.endsWith("." + screen)) {
					name = info.activityInfo.name;
				}
			}
			if (name == null) {
				throw new IllegalArgumentException("no launcher entry " + screen);
			}
			Activity activity = Robolectric.buildActivity(
					Class.forName(name).asSubclass(Activity.class),
					new Intent(launcher).setClassName(context, name)).setup().get();
			for (int i = 0; i < 80; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
			System.out.println("Screen: " + screen);
			print(activity.getWindow().getDecorView());
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			}
			View root = activity.getWindow().getDecorView().getRootView();
			Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			new File("target").mkdirs();
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: target/screen.png");
			activity.finish();
		} finally {
			gateway.stop();
		}
	}

	/** Prints the texts the screen shows, one a line. */
	private static void print(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		} else if (view instanceof TextView && view.isShown()
				&& ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
	}
}

/*
 * Base for the light-control screens. onCreate reads the mac_address, host_address and
 * index_address extras, inflates the main layout, puts the subclass view from createMenuView into
 * the menu container, sets the status icon and fills a five-entry navigation spinner. onResume
 * then makes this screen's ResultCallback the app-wide ZigbeeLightApp.messageListener, so replies
 * go to the screen resumed most recently. Subclasses send device commands through sendCommand,
 * which throttles by time. They move the spinner with setSelectedIndex, which needs onCreate to
 * have run first.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.telmemex.isuper.zigbeelight.MessageListener;
import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.adapter.SpinnerItemAdapter;
import com.telmemex.isuper.zigbeelight.model.MenuEntry;
import com.telmemex.isuper.zigbeelight.logging.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseActivity extends Activity{
    
    private boolean active = true;
    
    Context context;
    
    /**
     * Static, so all screens share one reference; each onCreate points it at the newest screen's
     * icon view.
     */
    public static ImageView bluetoothStatusIcon;

    Spinner menuSpinner;
    
    int selectedIndex = 0;
    
    /**
     * Stores the index and moves the spinner to it. menuSpinner is only set in onCreate, so calls
     * must come after that, as the subclass onResume calls do. Positions follow the list built in
     * onCreate: 0 color picker, 1 flash, 2 music, 3 on/off, 4 white light.
     */
    public final void setSelectedIndex(final int i){
        selectedIndex = i;
        menuSpinner.setSelection(i);
    }
    
    /**
     * Called from inside onCreate after setContentView, so a subclass can already use the intent
     * extras here but not anything it sets after super.onCreate.
     */
    public abstract View createMenuView();

    public abstract void setupContent();
    
    MessageListener callback;
    
    Socket socket = null;
    
    OutputStream outputStream = null;
    
    String macAddress = null;
    
    String hostAddress = null;
    
    String[] indexAddresses = null;
    
    /**
     * A single worker thread, so commands sent through it run one at a time in submission order.
     */
    ExecutorService executor = Executors.newFixedThreadPool(1);
    
    private boolean enabled = true;

    long lastSendTime = 0;
    
    long previousSendTime = 0;
    
    boolean queued = false;
    
    Handler handler = new Handler();

    // Calls more than 100 ms apart go through the executor; faster ones get their own thread.
    public final void sendCommand(final String ip, final String msg){
        // queued ends true only when this call went through the executor.
        queued = false;
        lastSendTime = System.currentTimeMillis();
        // Example: previousSendTime starts at 0, so the first call always goes to the executor.
        // Calls at 1000, 1050 and 1120 ms go to the executor, their own thread, then the executor.
        // previousSendTime only moves forward on the executor branch, and 1050 minus 1000 is not
        // over 100.
        if (lastSendTime - previousSendTime > 100){
            queued = true;
            previousSendTime = lastSendTime;
            executor.execute(new SocketSendRunnable(this, msg, ip));
        }
        else{
            new DelayedSendThread(this, ip, msg).start();
        }
    }
    
    /**
     * The stream is closed before the socket. Each reference is cleared only when its close
     * succeeds, and the app-wide network flag is cleared even if a close throws.
     */
    public final void closeConnections(){
        if (outputStream != null){
            try {
                outputStream.close();
                outputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (socket != null){
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ZigbeeLightApp.networkAvailable = false;
    }
    
    static final int WIFI_PLAIN = 0;
    
    static final int WIFI_CLOUD = 1;
    
    /**
     * Starts as WIFI_PLAIN, so onCreate shows the wifi icon unless the value is changed before
     * onCreate runs.
     */
    int networkType = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        context = this;

        ZigbeeLightApp.connected = true;
        
        Intent intent = getIntent();
        // Missing extras come back null; index_address in particular stays null if the starting
        // intent carries none.
        if (intent != null) {
            macAddress = intent.getStringExtra("mac_address");
            hostAddress = intent.getStringExtra("host_address");
            indexAddresses = intent.getStringArrayExtra("index_address");
            Logger.log("+++++++++++++++++" + hostAddress);
        }

        setContentView(R.layout.main);

        LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayoutMenu);
        // Clears whatever the layout placed in the menu container, so only the subclass view is
        // shown.
        layout.removeAllViews();

        layout.setBackgroundColor(Color.BLACK);

        layout.addView(createMenuView());

        bluetoothStatusIcon = (ImageView) findViewById(R.id.bluetoothStatus);
        
        if (networkType == WIFI_PLAIN){
            bluetoothStatusIcon.setImageResource(R.drawable.wifi_icon);
        }
        else if (networkType == WIFI_CLOUD){
            bluetoothStatusIcon.setImageResource(R.drawable.cloud_icon);
        }
        else{
            bluetoothStatusIcon.setImageResource(R.drawable.nowifi_nocloud);
        }

        menuSpinner = (Spinner) findViewById(R.id.Spinner01);
        // The order of the additions fixes the spinner positions used by setSelectedIndex, and the
        // same list goes to NavItemSelectedListener.
        List<MenuEntry> items = new ArrayList<MenuEntry>();

        MenuEntry entry = new MenuEntry();
        entry.setTitle(getString(R.string.colorPicker));
        entry.setDescription("");
        entry.setIcon(R.drawable.color_picker_icon);
        items.add(entry);

        MenuEntry entry2 = new MenuEntry();
        entry2.setTitle(this.getString(R.string.flash));
        entry2.setDescription("");
        entry2.setIcon(R.drawable.flash_icon1);
        items.add(entry2);

        MenuEntry entry3 = new MenuEntry();
        entry3.setTitle(this.getString(R.string.musicListener));
        entry3.setDescription("");
        entry3.setIcon(R.drawable.music_icon2);
        items.add(entry3);

        MenuEntry entry5 = new MenuEntry();
        entry5.setTitle(this.getString(R.string.onOff));
        entry5.setDescription("");
        entry5.setIcon(R.drawable.alarm_icon);
        items.add(entry5);
        
        MenuEntry entry6 = new MenuEntry();
        entry6.setTitle(this.getString(R.string.whiteLight));
        entry6.setDescription("");
        entry6.setIcon(R.drawable.lightbulb_on);
        items.add(entry6);
        
        SpinnerItemAdapter adapter = new SpinnerItemAdapter(this, items);
        menuSpinner.setAdapter(adapter);
        menuSpinner.setOnItemSelectedListener(new NavItemSelectedListener(this, items));

        // Created here but only made the app-wide listener in onResume.
        callback = new ResultCallback(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // The search key is consumed so nothing is launched; every other key gets the default
            // handling.
            case KeyEvent.KEYCODE_SEARCH:
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        boolean result = false;
        switch (item.getItemId()) {
            case R.id.action_about:
                String version = "";
                try {
                    // If the lookup fails, version stays empty and the title ends in a trailing
                    // space.
                    PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                    version = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.aboutview, null);

                // No message text; the body is the inflated about layout, set on the dialog after
                // create.
                AlertDialog.Builder aboutDialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name) + " " + version).setMessage(null);

                aboutDialog.setPositiveButton(getResources().getString(R.string.okButton), new DismissListener(this));

                aboutDialog.setNegativeButton(getResources().getString(R.string.websiteButton), new WebsiteClickListener(this));
                AlertDialog dialog = aboutDialog.create();
                dialog.setIcon(R.drawable.aboutdialog);
                dialog.setView(layout);
                dialog.show();
                result = true;
                break;
            default:
                break;
        }
        // True only for the about item, so other menu ids are left to default handling.
        return result;
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Overwrites the global listener each time this screen returns to the front, replacing any
        // listener another screen or a list action set in the meantime.
        ZigbeeLightApp.messageListener = callback;
    }

}

/*
 * Lists devices so their group membership can be changed. The list comes from the device list in
 * ZigbeeLightApp.statusStore, minus any entry with address "FFFF", and goes to ChangeGroupAdapter
 * with the group number from the "GROUPNO" intent extra. BaseActivity.onCreate inflates
 * changegrouplist through createContentView, so the list view can only be looked up after that
 * super call. The About menu matches BaseActivity's except for its own button listener classes.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.adapter.ChangeGroupAdapter;
import com.telmemex.isuper.zigbeelight.model.Plug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChangeGroupActivity extends BaseActivity {

    /**
     * Static, so it refers to the most recently created instance.
     */
    private static Context appContext;


    private static Handler handler = new Handler();

    ChangeGroupAdapter adapter;

    private List devices = null;
    private ListView listView = null;
    boolean enabled = true;
    boolean changed = false;
    HashMap groupMap = new HashMap();

    @Override
    public View createContentView() {
        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(
                R.layout.changegrouplist, null);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        appContext = this;

        // This lookup must follow super.onCreate, which is where the layout holding lamplist is
        // added.
        listView = (ListView) findViewById(R.id.lamplist);
        //获得到设备的状况列表对象
        devices = ZigbeeLightApp.statusStore.getDeviceList();
        List aList = new ArrayList();
        // The address test ignores case, so "ffff" is excluded too. The adapter gets a new list
        // holding the same device objects, not the store's list.
        for (int i = 0; i < devices.size(); i++) {
            if (!"FFFF".equalsIgnoreCase(((Plug) devices.get(i)).getAddress())) {
                aList.add(devices.get(i));
            }
        }
        Intent intent = getIntent();
        String groupNo = "";
        if ( intent != null ) {
            // getStringExtra returns null when the extra is missing, so the adapter can receive
            // null instead of the empty default.
            groupNo = intent.getStringExtra("GROUPNO");
        }
        adapter = new ChangeGroupAdapter(aList, this, groupNo);
        listView.setAdapter(adapter);
        listView.setEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The adapter only redraws. The filtered device list is not rebuilt, and the new intent's
        // group number is not read.
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示带当前版本名称的关于对话框
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        switch (item.getItemId()) {
            case R.id.action_about:
                String version = "";
                try {
                    version = getPackageManager().getPackageInfo(
                            getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                View layout = inflater.inflate(
                        R.layout.aboutview, null);

                // The dialog is built the same way as in BaseActivity, but its buttons use this
                // class's own listener types, each given this activity.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.app_name) + " " + version)
                        .setMessage(null)
                        .setPositiveButton(
                                getResources().getString(R.string.okButton),
                                new ChangeGroupNoOpClickListener(this))
                        .setNegativeButton(getResources().getString(R.string.websiteButton), new ChangeGroupOpenWebsiteListener(this)).create();
                dialog.setIcon(R.drawable.aboutdialog);
                dialog.setView(layout);
                dialog.show();
                // Any other menu item returns false.
                handled = true;
                break;
        }
        // If didn't handle.
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

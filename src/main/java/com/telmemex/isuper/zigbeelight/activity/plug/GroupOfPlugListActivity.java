/*
 * Shows plugs grouped by group number in a grid, keeping groupMap (group number to a list of Plug)
 * in step with saved group names and the live device list. reloadGroups prunes plugs whose group
 * number changed, merges in the saved groups, then files each device under its group. It runs in
 * onCreate and again in every onResume, after which the adapter, given this same map object, is
 * notified. onPause writes groupMap back through CommonUtil.savePlugGroupNames.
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
import android.widget.Button;
import android.widget.GridView;

import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.adapter.GroupListAdapter;
import com.telmemex.isuper.zigbeelight.model.Plug;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;
import com.telmemex.isuper.zigbeelight.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupOfPlugListActivity extends BaseActivity {

    static Context appContext;


    private static Handler handler = new Handler();

    GroupListAdapter adapter;

    private List devices = null;
    private GridView gridView = null;
    boolean enabled = true;
    boolean changed = false;
    HashMap groupMap = new HashMap();

    private Button addGroupButton;

    private void reloadGroups() {
        //获取保存的组别信息，构造组别的结构
        HashMap tmpMap = CommonUtil.loadPlugGroupNames();
        //针对所有加载的组，删除不属于其组别的成员
        Iterator iter = groupMap.entrySet().iterator();
        // Groups are never removed here: a list emptied by pruning keeps its key.
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = String.valueOf(entry.getKey());
            ArrayList aList = (ArrayList) entry.getValue();
            // Removing shifts later elements down, so k steps back to re-check the same index. A
            // plug whose group number no longer matches the key leaves this list.
            for (int k = 0; k < aList.size(); k++) {
                Plug plug = (Plug) aList.get(k);
                if (!key.equals(plug.getGroupNo())) {
                    aList.remove(plug);
                    k--;
                    Logger.log("GroupNo has changed & remove this device from this group:" + k + " " + key + " " + plug.getGroupNo());
                }
            }
            // The pruned list replaces whatever storage held for that key, so putAll keeps the
            // in-memory members and only adds groups found solely in storage. If tmpMap is null,
            // only the in-place pruning and the device pass change groupMap.
            if (tmpMap != null)
                tmpMap.put(key, aList);
        }
        if (tmpMap != null)
            groupMap.putAll(tmpMap);
        //获得到设备的状况列表对象
        devices = ZigbeeLightApp.statusStore.getDeviceList();
        // A null or empty device list leaves the groups as they are after pruning and merging.
        if (devices != null && devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                Plug plug = (Plug) devices.get(i);
                // The "FFFF" address is skipped regardless of case, so it never joins a group.
                if (!"FFFF".equalsIgnoreCase(plug.getAddress())) {
                    String groupNo = plug.getGroupNo();
                    // A device's group number selects its list, which gets it once, and a group
                    // number not seen before starts a new one-element list.
                    if (groupMap.containsKey(groupNo)) {
                        ArrayList aList = (ArrayList) groupMap.get(groupNo);
                        if (!aList.contains(plug))
                            aList.add(plug);
                        groupMap.put(groupNo, aList);
                    } else {
                        ArrayList aList = new ArrayList();
                        aList.add(plug);
                        groupMap.put(groupNo, aList);
                    }
                    Logger.log("groupNo:" + i + " " + groupNo);
                }
            }
        }
    }

    @Override
    public View createContentView() {
        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(
                R.layout.grouppluglist, null);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        appContext = this;

        gridView = (GridView) findViewById(R.id.plugList11);
        reloadGroups();
        // The adapter is given groupMap itself; onResume reloads into this same map and then
        // notifies the adapter.
        adapter = new GroupListAdapter(groupMap, this);
        gridView.setAdapter(adapter);
        gridView.setEnabled(true);
        addGroupButton = (Button) findViewById(R.id.refresh);
        // The button with id refresh gets the add-group listener, built with this activity.
        addGroupButton.setOnClickListener(new AddGroupClickListener(this));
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

                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.app_name) + " " + version)
                        .setMessage(null)
                        .setPositiveButton(
                                getResources().getString(R.string.okButton),
                                new GroupNoOpClickListener(this))
                        .setNegativeButton(getResources().getString(R.string.websiteButton), new GroupOpenWebsiteListener(this)).create();
                dialog.setIcon(R.drawable.aboutdialog);
                dialog.setView(layout);
                dialog.show();
                handled = true;
                break;
        }
        // If didn't handle.
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The saved map holds membership as left by the last reload.
        CommonUtil.savePlugGroupNames(groupMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload must come before notifyDataSetChanged, so the grid redraws from the updated
        // map.
        reloadGroups();
        adapter.notifyDataSetChanged();
    }
}

/*
 * Base activity that registers each instance with the application object and places the subclass's
 * view inside a common base layout. It also provides the options menu with an About dialog.
 * createContentView runs inside this onCreate, so it must not rely on fields the subclass sets
 * after calling super.onCreate.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;

public abstract class BaseActivity extends Activity {

    private Context context;

    private boolean started = true;
    int mode = 0;
    private boolean resumed = true;

    public abstract View createContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZigbeeLightApp.getInstance().addActivity(this);

        context = this;

        setContentView(R.layout.base);

        // Views already in the container are removed first, so the subclass view is the only child
        // and fills it.
        LinearLayout layoutMenu = (LinearLayout) this.findViewById(R.id.linearLayoutMenu);
        layoutMenu.removeAllViews();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        layoutMenu.addView(this.createContentView(), params);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            // The search key is consumed and does nothing; every other key gets the default
            // handling.
            case KeyEvent.KEYCODE_SEARCH:
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * 显示带当前版本名称的关于对话框
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.action_about:
                // If the package lookup fails, the title shows the app name followed by a space
                // and an empty version.
                String version = "";
                try {
                    version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(
                        R.layout.aboutview, null);

                // The inflated aboutview layout becomes the dialog body, and each button gets a
                // listener object built with this activity.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.app_name) + " " + version)
                        .setMessage(null)
                        .setPositiveButton(
                                getResources().getString(R.string.okButton),
                                new NoOpClickListener(this))
                        .setNegativeButton(getResources().getString(R.string.websiteButton), new BaseOpenWebsiteListener(this)).create();
                dialog.setIcon(R.drawable.aboutdialog);
                dialog.setView(layout);
                dialog.show();
                // Only the About item is handled; any other item returns false.
                handled = true;
                break;
        }
        // If didn't handle.
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

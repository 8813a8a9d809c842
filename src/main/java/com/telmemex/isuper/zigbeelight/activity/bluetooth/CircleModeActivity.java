/*
 * Screen that shows a circular dial view and, on creation, sends one command per index address
 * taken from the intent. createMenuView runs during BaseActivity.onCreate. It sizes the dial to
 * the display, layers a progress view over the content and passes that view to the dial. onResume
 * selects spinner position 4, the white light entry.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.model.AlarmRecord;

import java.util.ArrayList;
import java.util.List;

public class CircleModeActivity extends BaseActivity {
    
    private static String TAG = CircleModeActivity.class.getSimpleName();

    @Override
    public final void setupContent() {
        
    }

    boolean lightOff = false;
    
    int currentLevel = 255;
    
    int previousLevel = 0;
    
    final int segmentCount = 2;
    
    boolean enabled2 = true;
    
    float previousY;
    
    float currentY;
    
    float previousX;
    
    float currentX;
    
    boolean dragging = false;
    
    CircleDialView circleView = null;
    
    int screenWidth = 0;
    
    int screenHeight = 0;
    
    private final int maxLevel = 2;

    @Override
    public final View createMenuView() {
        
        WindowManager display = getWindow().getWindowManager();
        screenHeight = display.getDefaultDisplay().getHeight();
        screenWidth = display.getDefaultDisplay().getWidth();
        circleView = new CircleDialView(this, this, screenWidth, screenHeight);
        progressView = getLayoutInflater().inflate(R.layout.progress, null);
        LinearLayout.LayoutParams progressLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressLP.leftMargin = 0;
        progressLP.topMargin = 0;
        progressView.setLayoutParams(progressLP);
        // Runs after BaseActivity's setContentView, so this adds the progress view as an extra
        // content layer over the main layout.
        addContentView(progressView, progressLP);
        circleView.setProgressView(progressView);
        return circleView;
    }

    View progressView = null;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
		getWindow().getWindowManager();
		
        ZigbeeLightApp.getInstance().addActivity(this);
        
        List<AlarmRecord> colorList = new ArrayList<AlarmRecord>();
        AlarmRecord clr = new AlarmRecord();
        clr.setValue("00000000");
        colorList.add(clr);
        // Requires the intent to carry index_address; a null array throws here. Each command is
        // "##05" plus the index plus "02FF", e.g. "##050A02FF" for index 0A, sent with the
        // mac_address as target. Loop calls that land within 100 ms of the first each get their
        // own thread in sendCommand.
        for (int i = 0; i < indexAddresses.length; i++){
            sendCommand(macAddress, "##05" + indexAddresses[i] + "02FF");
        }
    }
    
    @Override
    protected void onNewIntent(final Intent intent){
        super.onNewIntent(intent);
    } 
    
    @Override
    protected void onResume(){
        super.onResume();
        setSelectedIndex(4);
    }

}

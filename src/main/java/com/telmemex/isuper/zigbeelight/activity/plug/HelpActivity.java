/*
 * Help pager: four full-screen images in a ViewFlipper, paged by horizontal flings and marked by a
 * row of four dot images. Every activity touch goes to a GestureDetector, which calls back into
 * onFling to change the page and then updateDots to move the marker. The other gesture callbacks
 * do nothing.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.telmemex.isuper.zigbeelight.R;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends Activity implements GestureDetector.OnGestureListener {
    private GestureDetector gestureDetector;
    private ViewFlipper flipper;
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private ImageView dot4;
    /**
     * The dot order must match the flipper's child order, because updateDots uses the displayed
     * child index directly as a dot index.
     */
    private List dots = new ArrayList();
    private int[] pageImages = {
            R.drawable.bg1,
            R.drawable.bg2,
            R.drawable.bg3,
            R.drawable.bg4,
    };

    // 滑动图标切换
    private void updateDots(int page) {
        // The current page's dot is disabled and every other dot enabled, so the enabled state
        // marks the page.
        for (int i = 0; i < dots.size(); i++) {
            if (i == page) {
                ((ImageView) dots.get(i)).setEnabled(false);
            } else {
                ((ImageView) dots.get(i)).setEnabled(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);

        dot1 = (ImageView) findViewById(R.id.iv_1);
        dot2 = (ImageView) findViewById(R.id.iv_2);
        dot3 = (ImageView) findViewById(R.id.iv_3);
        dot4 = (ImageView) findViewById(R.id.iv_4);
        dots.add(dot1);
        dots.add(dot2);
        dots.add(dot3);
        dots.add(dot4);

        gestureDetector = new GestureDetector(this);
        flipper = (ViewFlipper) findViewById(R.id.viewflipper);
        for (int i = 0; i < pageImages.length; i++) {
            ImageView img = new ImageView(this);
            img.setImageResource(pageImages[i]);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // The children are added in pageImages order, so child index equals dot index.
            flipper.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }
        ((ImageView) dots.get(0)).setEnabled(false);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A positive offset means the finger moved left. A fling from x = 400 to x = 200 gives 200
        // and shows the next page; moves within 120 px either way change nothing.
        float off = e1.getX() - e2.getX();
        if (off > 120) {
            flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
            // Forward paging is blocked on the last image and backward paging on the first, so the
            // pages stop at the ends instead of wrapping around.
            if (flipper.getChildAt(pageImages.length - 1) != flipper.getCurrentView()) {
                flipper.showNext();
                updateDots(flipper.getDisplayedChild());
            }
        } else if (off < -120) {
            flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
            if (flipper.getChildAt(0) != flipper.getCurrentView()) {
                flipper.showPrevious();
                updateDots(flipper.getDisplayedChild());
            }
        }
        // The fling counts as handled whether or not the page changed.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Touch events that no view consumed reach the activity here and are passed to the gesture
        // detector.
        return this.gestureDetector.onTouchEvent(me);
    }
}

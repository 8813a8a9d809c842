/*
 * Draws a hue ring with a black-to-color-to-white bar just below it, and turns touches on either
 * into an ARGB color that is sent to the lights. The constructor fixes the geometry once: radius,
 * bar rectangle and drawing center. onDraw translates the canvas to that center, and onTouchEvent
 * subtracts the same center from touch points, so hit tests, color math and the indicator circle
 * all use one coordinate frame. A drag only picks colors while it stays in the area where it
 * started, which downInCircle and downInRect track. Each pick sends one command per entry in the
 * owning activity's indexAddresses.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.model.AlarmRecord;
import com.telmemex.isuper.zigbeelight.logging.Logger;

import java.util.ArrayList;
import java.util.List;

final class ColorPickerView extends View {

    private Paint sweepPaint;

    /**
     * 色带渐变
     */
    private final int[] sweepColors;

    private float radius; // 半径
    private float rectLeft; //渐变线的左点
    private float rectTop; // 渐变线的顶点
    private float rectRight; // 渐变线的右点
    private float rectBottom; // 渐变线的底点
    /**
     * 被选择的颜色
     */
    private int selectedColor;

    private Paint ringPaint;
    private Paint linePaint;
    private Paint rectPaint;
    private Shader shader;
    /**
     * 渐变的颜色
     */
    private final int[] rectColors;
    private int viewHeight;
    private int viewWidth;
    private int touchX = 0;
    private int touchY = 0;
    /**
     * 是否在矩形内
     */
    boolean inRect;
    /**
     * 是否在渐变环内
     */
    boolean inCircle;
    private boolean downInCircle = true;
    private boolean downInRect;

    private int centerX = 0;
    private int centerY = 0;
    final PickColorActivity activity;


    public ColorPickerView(PickColorActivity activity, Context context, int h, int w) {
        super(context);

        this.activity = activity;

        // The passed height minus 36 px is used for the view height, the minimum height and
        // centerY.
        viewHeight = h - 36;
        viewWidth = w;
        setMinimumHeight(h - 36);
        setMinimumWidth(w);
        Logger.log("ColorPicker", "W " + w + "  h " + h);

        // 创建色带渐变
        sweepColors = new int[]{0xFFFF0000, 0xFFFF00FF, 0xFF0000FF,
                0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};

        // The gradient is centered at (0,0) because onDraw translates the canvas before drawing
        // the ring. Its first and last stops are both red, so the hue wraps without a seam where
        // the sweep starts on the positive x axis.
        SweepGradient sweepGradient = new SweepGradient(0, 0, sweepColors,
                null);

        sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sweepPaint.setShader(sweepGradient);

        // Integer division happens before the float scale, so w = 480 gives 240, then 168 after
        // multiplying by 0.7.
        radius = w / 2;
        radius *= 0.7f;
        selectedColor = 0xFFFF0000;

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(5);
        ringPaint.setColor(0xFF000000);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#72A1D1"));
        linePaint.setStrokeWidth(4);

        // The middle stop is rewritten in onDraw with the ring selection, so the bar runs from
        // black through the chosen hue to white.
        rectColors = new int[]{0xFF000000, selectedColor, 0xFFFFFFFF};
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStrokeWidth(5);


        // The bar spans the ring's width and sits just below it, 50 px tall, in the same
        // center-relative coordinates that onTouchEvent tests against.
        rectLeft = -radius - (sweepPaint.getStrokeWidth() * 0.5f);
        rectTop = radius + (sweepPaint.getStrokeWidth() * 0.5f) + (linePaint.getStrokeMiter() * 0.5f) + 15;
        rectRight = radius + (sweepPaint.getStrokeWidth() * 0.5f);
        rectBottom = rectTop + 50;

        this.setBackgroundResource(R.drawable.background);

        // viewWidth / 2 is integer division before the 1.1 factor, so w = 480 gives 264. For h =
        // 800, centerY is 764 / 2 + 50 = 432.
        centerX = (int) (viewWidth / 2 * 1.1);
        centerY = (viewHeight / 2) + 50;
    }

    /**
     * 绘制色盘
     */

    @Override
    protected final void onDraw(Canvas canvas) {

        // From here every coordinate is relative to the picker center, matching the offsets
        // subtracted from the touch position in onTouchEvent.
        canvas.translate(centerX, centerY);


        // 画出颜色盘
        RectF ringBounds = new RectF(-radius, -radius, radius, radius);
        canvas.drawOval(ringBounds, sweepPaint);

        //设置渐变

        if ((downInCircle)) {
            // The bar's middle color follows the selection only during a drag that began on the
            // ring. A drag on the bar leaves rectColors[1] alone, so the bar does not shift under
            // the finger.
            rectColors[1] = selectedColor;
        }
        // Three stops with no positions are spaced evenly: black at rectLeft, the hue at x = 0 and
        // white at rectRight. The bar branch of onTouchEvent uses the same split.
        shader = new LinearGradient(rectLeft, 0,
                rectRight, 0, rectColors, null, Shader.TileMode.MIRROR);
        rectPaint.setShader(shader);
        // 画出渐变长方型
        canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, rectPaint);

        // 画出边框线
        float linePadding = linePaint.getStrokeWidth() / 2;
        // Each border line is pushed out by half the stroke width and extended past the corners,
        // so the four lines overlap instead of leaving gaps.
        canvas.drawLine(rectLeft - linePadding, rectTop - (linePadding * 2), rectLeft - linePadding, rectBottom + (linePadding * 2), linePaint);
        canvas.drawLine(rectLeft - (linePadding * 2), rectTop - linePadding, rectRight + (linePadding * 2), rectTop - linePadding, linePaint);
        canvas.drawLine(rectRight + linePadding, rectTop - (linePadding * 2), rectRight + linePadding, rectBottom + (linePadding * 2), linePaint);
        canvas.drawLine(rectLeft - (linePadding * 2), rectBottom + linePadding, rectRight + (linePadding * 2), rectBottom + linePadding, linePaint);

        // 画出触控指示圆
        if (inRect | inCircle) {
            int touchRadius = 10;
            canvas.drawCircle(touchX, touchY, touchRadius, ringPaint);
        }


        super.onDraw(canvas);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; the stored width and height are passed to the
        // superclass instead.
        super.onMeasure(viewWidth, viewHeight);
    }

    // 按比例在两个颜色分量之间插值
    private static int interpolate(int a, int b, float proportion) {
        // The scaled difference is rounded, so a = 255, b = 0 and proportion 0.5 give 255 +
        // Math.round(-127.5) = 128.
        return (int) (a + Math.round((b - a) * proportion));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {


        float x = event.getX() - centerX;   //横坐标
        float y = event.getY() - centerY;   //纵坐标

        //判断是否在渐变环内
        inCircle = Math.PI * ((x * x) + (y * y)) < Math.PI * radius * radius;
        //判断是否在矩形内
        inRect = (x <= rectRight) && (x >= rectLeft) && (y <= rectBottom) && (y >= rectTop);
        touchX = (int) x;
        touchY = (int) y;


        // ACTION_DOWN has no break: it records where the press started, then falls through to the
        // move handling so the first touch already picks a color.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downInCircle = inCircle;
                downInRect = inRect;
            case MotionEvent.ACTION_MOVE:

                if (downInCircle && inCircle) {  //开始点击的是渐变环，移动的时候也在渐变环
                    // With the screen's y axis pointing down, atan2 grows clockwise, the same
                    // direction the sweep gradient runs, so the angle maps directly onto
                    // sweepColors.
                    float angle = (float) Math.atan2(y, x);
                    // need to turn angle [-PI ... PI] into unit [0....1]
                    float unit = (float) (angle / (2 * Math.PI));
                    // Negative angles are the upper half of the ring; adding 1 maps them into
                    // (0.5, 1), so -PI/2 becomes 0.75.
                    if (unit < 0) {
                        unit += 1;
                    }

                    // unit is 0 only on the positive x axis. These guards keep i + 1 inside the
                    // array.
                    if (unit <= 0) {
                        selectedColor = sweepColors[0];
                    } else if (unit >= 1) {
                        selectedColor = sweepColors[sweepColors.length - 1];
                    } else {
                        // Seven stops make six segments. A touch straight below the center gives
                        // unit 0.25, so p = 1.5, i = 1, and the fraction 0.5 blends 0xFFFF00FF
                        // with 0xFF0000FF into 0xFF8000FF.
                        float p = unit * (sweepColors.length - 1);
                        int i = (int) p;
                        p -= i;

                        // now p is just the fractional part [0...1) and i is the index
                        int c0 = sweepColors[i];
                        int c1 = sweepColors[i + 1];
                        int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
                        int r = interpolate(Color.red(c0), Color.red(c1), p);
                        int g = interpolate(Color.green(c0), Color.green(c1), p);
                        int b = interpolate(Color.blue(c0), Color.blue(c1), p);

                        selectedColor = Color.argb(a, r, g, b);
                    }

                    if (activity.colorSelector != null) {
                        ColorListener listener = activity.colorSelector;
                        int color = selectedColor;
                    }

                    Logger.log("ColorPicker", "circle: " + x + "," + y + "  " + Integer.toHexString(selectedColor));

// 调用控制接口
                    List aList = new ArrayList();
                    AlarmRecord hexProgress = new AlarmRecord();
                    hexProgress.setValue(Integer.toHexString(selectedColor).substring(2, 8) + "00");
                    aList.add(hexProgress);
                    // Every stop and bar color has alpha 0xFF, so toHexString yields eight digits,
                    // and characters 2 to 8 are the red, green and blue bytes.
                    String rgb = Integer.toHexString(selectedColor).substring(2, 8);
                    // Each move event inside the area sends another round of commands to
                    // activity.macAddress, one per index address, with the six hex digits
                    // appended.
                    for (int i = 0; i < activity.indexAddresses.length; i++){
                        activity.sendCommand(activity.macAddress, "##03" + activity.indexAddresses[i] + "06" + rgb);
                    }
                } else if (downInRect && inRect) {   //开始点击的是矩形，移动的时候也在矩形

                    // Required to use proportion according to 0...1
                    float proportion = 0.0f;
                    int start = 0;
                    int end = 0;

                    // Left of center the bar blends black into the hue, and right of center the
                    // hue into white, mirroring the three stops drawn in onDraw.
                    if (x < 0) {
                        start = rectColors[0];
                        end = rectColors[1];
                        // rectRight + x runs from about 0 at the left edge to rectRight at the
                        // center, so x = -rectRight / 2 gives 0.5, halfway between black and the
                        // hue.
                        proportion = (rectRight + x) / rectRight;
                    } else {
                        start = rectColors[1];
                        end = rectColors[2];
                        // At x = rectRight / 2 the proportion is 0.5, halfway between the hue and
                        // white.
                        proportion = x / rectRight;
                    }


                    int c0 = start;
                    int c1 = end;
                    int a = interpolate(Color.alpha(c0), Color.alpha(c1), proportion);
                    int r = interpolate(Color.red(c0), Color.red(c1), proportion);
                    int g = interpolate(Color.green(c0), Color.green(c1), proportion);
                    int b = interpolate(Color.blue(c0), Color.blue(c1), proportion);
                    selectedColor = Color.argb(a, r, g, b);
                    if (activity.colorSelector != null) {
                        ColorListener listener = activity.colorSelector;
                        int color = selectedColor;
                    }
                    Logger.log("ColorPicker", "rect: " + x + "," + y + "  " + Integer.toHexString(selectedColor));

// 调用控制接口
                    List aList = new ArrayList();
                    AlarmRecord hexProgress = new AlarmRecord();
                    hexProgress.setValue(Integer.toHexString(selectedColor).substring(2, 8) + "00");
                    aList.add(hexProgress);
                    String rgb = Integer.toHexString(selectedColor).substring(2, 8);
                    for (int i = 0; i < activity.indexAddresses.length; i++){
                        activity.sendCommand(activity.macAddress, "##03" + activity.indexAddresses[i] + "06" + rgb);
                    }
                } else if ((x <= 110 && x >= 20) && (y <= (viewHeight / 2) + 50 && y >= (viewHeight / 2) - 60)) {  //开始点击的是非色彩区域
                    Logger.log("ColorPicker", "tiaose: " + x + "," + y + "  " + Integer.toHexString(selectedColor));
                } else if ((x <= 230 && x >= 140) && (y <= (viewHeight / 2) + 50)) {
                    int height = viewHeight;
                }


                // Redraws so the indicator and, during ring drags, the bar's middle color catch up
                // with the new selection.
                invalidate();

                break;
            case MotionEvent.ACTION_UP:
                // Clearing both flags ends the drag, so move events without a new press select
                // nothing and the bar stops following the ring.
                if (downInCircle) {
                    downInCircle = false;
                }
                if (downInRect) {
                    downInRect = false;
                }

                invalidate();
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }
}

/*
 * Draws a brightness dial for CircleModeActivity and turns touches on it into light commands. The
 * arc runs 260° clockwise from 140°, and the knob sits at level + 140°. onDraw redraws the arc,
 * its end caps, the icons, the knob, an on/off picture and a level label placed at the knob.
 * Dragging maps the finger's angle to a level and sends it to every address in
 * owner.indexAddresses, and a tap near the centre toggles full on and off. Touch state lives on
 * the owner, and setProgressView must run before the first draw.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.model.AlarmRecord;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;
import com.telmemex.isuper.zigbeelight.logging.Logger;

import java.util.ArrayList;
import java.util.List;

final class CircleDialView extends View {

	final CircleModeActivity owner;
	private int strokeWidth = 15; // 圆弧的宽度
	private int gradientStrokeWidth = 15; // 圆弧的宽度
	private int ringColor = Color.argb(255, 30, 31, 31);// 表示环的颜色
	/**
	 * Set by setLevel: progress equals the level, or 260 once the level reaches 255.
	 */
	private int progress = 0;
	private int knobAngle = 140; // 滑块角度
	private int startAngle = 140; // 圆弧起点的角度 140
	private int sweepAngle = 260; // 圆弧的角度
	private Paint shaderPaint = null; // 画笔对象
	private Paint accentPaint = null;
	private Paint arcPaint = null;
	private Paint thumbPaint = null;
	private RectF arcBounds = null;
	private int dialSize = 450; // 整个圆盘的高度和宽度
	private boolean sliderEnabled = true;
	private boolean showGradient = true;// 渐变环
	private boolean pressed = false;
	private Bitmap onBitmap = null;
	private Bitmap offBitmap = null;
	private Bitmap brightMaxBitmap = null;
	private Bitmap brightMinBitmap = null;
	TextView progressText = null;
	private int width = 0, height = 0;
	View progressView = null;
	/**
	 * The last level passed to setLevel, 0–255; onDraw scales it to the 0–99 label.
	 */
	private int level = 0;

	public CircleDialView(CircleModeActivity owner, Context context, final int width, final int height) {
		super(context);

		this.owner = owner;
		// The dial is 70% of the view width; a width of 1080 gives 540 × 1.4 = 756.
		dialSize = (int) ((width / 2) * 1.4);
		this.height = height;
		this.width = width;

		setMinimumHeight(height);
		setMinimumWidth(width);
		// 设置背景图
		setBackgroundResource(R.drawable.background);
		// Starts at full level, so the knob begins at the end of the arc.
		setLevel(255);
		// The on and off pictures are two-thirds of the dial, and the min and max icons are 1/20
		// and 1/16 of it.
		onBitmap = scaleBitmap(
				BitmapFactory.decodeResource(this.getResources(), R.drawable.big_on), dialSize * 2 / 3);
		offBitmap = scaleBitmap(
				BitmapFactory.decodeResource(this.getResources(), R.drawable.big_off), dialSize * 2 / 3);
		brightMaxBitmap = scaleBitmap(
				BitmapFactory.decodeResource(this.getResources(), R.drawable.bright_max), dialSize / 16);
		brightMinBitmap = scaleBitmap(
				BitmapFactory.decodeResource(this.getResources(), R.drawable.bright_min), dialSize / 20);
	}

	private static Bitmap scaleBitmap(Bitmap origin, int newWidth) {
		int height = origin.getHeight();
		int width = origin.getWidth();
		// Both axes scale to newWidth, so the result is a newWidth square whatever the source
		// shape; a 200×100 bitmap with newWidth 50 scales by 0.25 and 0.5.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newWidth) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
				false);
	}

	private void setLevel(int level) {
		this.level = level;
		progress =level;
		// The knob moves one degree per level, so level 100 puts it at 240°. A level of 255 or
		// more sets progress to 260 and the knob to 400°, which is 40°, the end of the arc.
		knobAngle = progress+140;
		Logger.log(""+progress);
		if (progress>= 255) {
			progress= sweepAngle;
			knobAngle = progress + startAngle;
		}
		
		invalidate();
	}
	
	/**
	 * 判断触点是否在圆盘上。
	 * 
	 * @param xInPanel
	 *            x坐标（相对于圆盘的原点）。
	 * @param yInPanel
	 *            y坐标（相对于圆盘的原点）。
	 * @param radius
	 *            半径（圆的）。
	 * @return true表示触点在圆盘上，否则不在。
	 */
	private static boolean isInsideCircle(float xInPanel, float yInPanel,
			float radius) {
		// Both sides carry π, so the test reduces to x² + y² < radius². A point (30, 40) against
		// radius 50 gives 2500 < 2500, which is false, so points on the edge count as outside.
		double circleArea = radius * Math.PI * radius;
		double pointArea = (xInPanel * xInPanel + yInPanel * yInPanel) * Math.PI;
		return pointArea < circleArea;
	}

	public final void setProgressView(View view) {
		progressView = view;
		// onDraw uses progressView and progressText without a null check, so this must run before
		// the first draw. The label starts hidden and shows only while a finger is down.
		progressText = (TextView) progressView.findViewById(R.id.progress);
		progressView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Centres the dial in the view; a 1080×1920 view with dialSize 756 shifts it by (162,
		// 582).
		int transX = (width - dialSize) / 2;
		int transY = (height / 2) - (dialSize / 2);
		canvas.translate(transX, transY); // 将位置移动画纸的坐标点

		int x = dialSize / 2;
		int y = dialSize / 2;
		int r = dialSize / 2;

		thumbPaint = new Paint();
		thumbPaint.setAntiAlias(true);
		thumbPaint.setColor(ringColor);

		// Round caps at 140° and 40° close the two ends of the arc. Because y grows downward,
		// angles run clockwise from the positive x axis, so the arc passes over the top.
		canvas.drawCircle((float) (x + r * Math.cos(startAngle * 3.14 / 180)),
				(float) (y + r * Math.sin(startAngle * 3.14 / 180)),
				strokeWidth / 2, thumbPaint);
		canvas.drawCircle(
				(float) (x + r * Math.cos((180 - startAngle) * 3.14 / 180)),
				(float) (y + r * Math.sin((180 - startAngle) * 3.14 / 180)),
				strokeWidth / 2, thumbPaint);

		Paint iconPaint = new Paint();
		// The icons sit 15° beyond each end, at 125° and 55°. The offsets dialSize/40 and
		// dialSize/32 are half of each icon's size, so each icon is centred on its point.
		int iconAngle = startAngle - 15;
		canvas.drawBitmap(
				brightMinBitmap,
				(float) (x + r * Math.cos(iconAngle * 3.14 / 180)) - dialSize
						/ 40,
				(float) (y + r * Math.sin(iconAngle * 3.14 / 180)) - dialSize
						/ 40, iconPaint);

		canvas.drawBitmap(brightMaxBitmap,
				(float) (x + r * Math.cos((180 - iconAngle) * 3.14 / 180))
						- dialSize / 32,
				(float) (y + r * Math.sin((180 - iconAngle) * 3.14 / 180))
						- dialSize / 32, iconPaint);

		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(strokeWidth);
		arcPaint.setColor(ringColor);

		arcBounds = new RectF(0, 0, dialSize, dialSize); //diameter

		canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);

		shaderPaint = new Paint();
		shaderPaint.setAntiAlias(true);
		shaderPaint.setStyle(Paint.Style.STROKE);
		gradientStrokeWidth = 10;
		shaderPaint.setStrokeWidth(gradientStrokeWidth);
		// Both gradient colours are yellow, so the knob is painted solid yellow.
		Shader shader = new RadialGradient(x, y, r, Color.YELLOW, Color.YELLOW,
				Shader.TileMode.MIRROR);
		shaderPaint.setShader(shader); // 设置渐变

		float thumbX = (float) (x + r * Math.cos((knobAngle) * 3.14 / 180));
		float thumbY = (float) (y + r * Math.sin((knobAngle) * 3.14 / 180));
		if (showGradient) {
			thumbPaint.setShader(shader);
			canvas.drawCircle(thumbX, thumbY, strokeWidth / 2, thumbPaint);
		}

		// The margins place the label at the knob in the parent's coordinates: transX + thumbX
		// less half the label's width, and transY + thumbY. The layout params must be
		// FrameLayout.LayoutParams for the cast.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) progressView.getLayoutParams();
		lp.leftMargin = (int) (transX + thumbX
				- progressText.getWidth() / 2);
		lp.topMargin = (int) ((height / 2) - (dialSize / 2) + thumbY);
		progressView.setLayoutParams(lp);


		// Scales 0–255 to 0–99, so level 127 gives 49; levels 0–2 give 0 and select the off
		// picture below.
		int displayLevel = (int) (((double) level / 255) * 99);
		if (pressed) {

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			paint.setTextSize((int) (r * 0.48));
			progressText.setText(String.valueOf(displayLevel));

		}

		if (displayLevel <= 0) {
			// The picture is two-thirds of the dial, so offsetting by dialSize/3 centres it.
			canvas.drawBitmap(offBitmap, x - dialSize / 3, y - dialSize / 3, iconPaint);
		} else {
			canvas.drawBitmap(onBitmap, x - dialSize / 3, y - dialSize / 3, iconPaint);
		}
		// Invalidating at the end of every draw schedules the next one, so the view redraws
		// continuously.
		invalidate();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// The owner's fields hold the current and previous touch position and the current and
		// previous level.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: // event.getX()[-(panelSizeDp[0]/2);(panelSizeDp[0]/2)]
                // Clearing dragging lets ACTION_UP treat the gesture as a tap, unless a move of
                // more than 2 pixels follows.
                owner.dragging = false;
				owner.previousY = owner.currentY = event.getY();
				owner.previousX = owner.currentX = event.getX();
				owner.previousLevel = owner.currentLevel;
				pressed = true;
				this.invalidate();
				if ( progressView!=null){
					progressView.setVisibility(View.VISIBLE);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (true) {
					// The dial centre is estimated from the owner's screen size rather than this
					// view's layout; dialSize 756 on a 1080×1920 screen gives (15 + 378 + 135, 960
					// − 50) = (528, 910).
					int translatex = 15 + (dialSize / 2) + owner.screenWidth / 8;
					int translatey = (owner.screenHeight / 2) - 50;

					// atan of the slope lies in −π/2..π/2. Adding π/2 or 3π/2, depending on which
					// side of the centre the finger is, and then shifting by π gives an angle
					// within 0..2π.
					double x = (translatey - event.getY()) / (translatex - event.getX());
					double result = Math.atan(x);
					if (event.getX() > translatex) {
						result += Math.PI / 2;
					} else {
						result += Math.PI / 2 * 3;
					}
					if (result > Math.PI) {
						result -= Math.PI;
					} else {
						result += Math.PI;
					}
					// turnFraction is the touch angle in turns, clamped to 0.125–0.875, that
					// is 45°–315°.
					double turnFraction = (result / (2 * Math.PI));
					if (360 * turnFraction < 45) {
						turnFraction = 0.125f;
					} else if (360 * turnFraction > 315) {
						turnFraction = 0.875f;
					}
					Logger.log("dd:" + turnFraction);
					Logger.log("newy:" + owner.currentY + " newx:"
							+ owner.currentX + " translatex:" + (width - dialSize)
							/ 2 + " translatey:" + ((height / 2) - (dialSize / 2))
							+ " x:" + (dialSize + 15) / 2 + " y:"
							+ (dialSize - 15) / 2 + " cx:" + translatex + " cy:"
							+ translatey);

					pressed = true;
					owner.previousY = owner.currentY;
					owner.currentY = event.getY();

					owner.previousX = owner.currentX;
					owner.currentX = event.getX();

					translatex = (dialSize / 2)
							+ owner.screenWidth / 8;
					translatey = (owner.screenHeight / 2);
					x = (translatey - owner.currentY) / (translatex - owner.currentX);
					result = Math.atan(x);

					float x1 = owner.currentX - ((dialSize / 2) + owner.screenWidth / 8);
					float y1 = owner.currentY - (owner.screenHeight  / 2);
					
				    // A drag counts within 1.5 dial radii of the centre (dialSize/2 +
				    // screenWidth/8, screenHeight/2); with dialSize 756 that radius is 567.
				    int r =  (int) ((dialSize / 2) + (dialSize / 2) * 0.5);
					boolean inCircle = isInsideCircle(x1, y1, r);
					if (inCircle) {

						Logger.log("MotionEvent",
								" " + owner.previousX + " " + owner.previousY + " " + owner.currentX + " " + owner.currentY
										+ " " + translatex + " " + translatey + " " + result);
						// A move of more than 2 pixels on either axis starts a drag, which stays
						// on until ACTION_UP.
						if (Math.abs(owner.currentY - owner.previousY) > 2
								|| Math.abs(owner.currentX - owner.previousX) > 2) {
							owner.dragging = true;
						}
						if (owner.dragging) {
							owner.previousLevel = owner.currentLevel;
							// Maps turnFraction 0.125–0.875 onto 0–254; for example, 0.5 gives 0.375
							// * 254 / 0.75 = 127.
							owner.currentLevel = (int) (((double) (turnFraction - 0.125f) * (255 - 1)) / 0.75f);
							// A change of more than 100 in one move is dropped. For example,
							// crossing the bottom gap from 0.875 (level 254) to 0.125 (level 0)
							// would jump by 254, so the previous level is kept.
							if (Math.abs(owner.currentLevel - owner.previousLevel) > 100) {
								owner.currentLevel = owner.previousLevel;
							}

							Logger.log("tempProgress:" + owner.currentLevel);
							if (owner.currentLevel <= 0) {
								owner.currentLevel = 0;
							}
								List list = new ArrayList();
								AlarmRecord hexProgress = new AlarmRecord();
								// The command is "##05", the address, "02" and the level byte in
								// hex, sent once per address. It goes out before the 254-to-255
								// step below, so the top of a drag sends 254.
								String value = CommonUtil.toHexByte(owner.currentLevel);
								hexProgress.setValue(value + value + value + value);
								list.add(hexProgress);
								for (int i = 0; i < owner.indexAddresses.length;i ++) {
									String s="";
									s = "##05" + owner.indexAddresses[i]+ "02";
									s = s + value;
									owner.sendCommand(owner.macAddress,s );
								}
								// turnFraction 0.875 yields at most 254; raising it to 255 lets
								// setLevel place the knob at the end of the arc.
								if (owner.currentLevel >= 254) {
									owner.currentLevel = 255;
								}
								setLevel(owner.currentLevel);
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				pressed = false;
				if ( progressView!=null){
					progressView.setVisibility(View.INVISIBLE);
				}
				invalidate();
				// A tap without a drag, inside half the dial radius, toggles the light.
				// owner.lightOff picks full on (FF, level 255) or off (00, level 0), then flips.
				if (!owner.dragging) {//处理点击事件
					// This test uses the centre without the 15 and 50 offsets, and dialSize 756
					// gives a tap radius of 189.
					float x = (float) event.getX() - ((dialSize / 2) + owner.screenWidth /8);
					float y = (float) event.getY() - (owner.screenHeight / 2) ;
					int tapRadius = (int) ((dialSize / 2) - (dialSize / 2) * 0.5);
					boolean inCircle = isInsideCircle(x, y, tapRadius);
					if (inCircle) {
						List list = new ArrayList();
						AlarmRecord hexProgress = new AlarmRecord();
						// When lightOff is true, full level ("02FF") is sent and the knob goes to
						// the end of the arc; otherwise "0200" is sent, level 0 is set and the off
						// picture shows.
						if (owner.lightOff) {
							hexProgress.setValue("FEFEFEFE");
							list.add(hexProgress);
							owner.currentLevel = 255;
						setLevel(owner.currentLevel);
						for(int i=0;i<owner.indexAddresses.length;i++) {
							String s = "";
							s = "##05" + owner.indexAddresses[i] +"02FF";
							owner.sendCommand(owner.macAddress, s);
						}
						
						} else {
							hexProgress.setValue("00000000");
							list.add(hexProgress);
							owner.currentLevel = 0;
							setLevel(owner.currentLevel);
							// close
							for(int i=0;i<owner.indexAddresses.length;i++) {
								String s = "";
								s = "##05" + owner.indexAddresses[i] + "0200";
								owner.sendCommand(owner.macAddress, s);
							}
						}
						owner.lightOff = !owner.lightOff;
					}
				}
				// Reset here so the next gesture starts out as a tap until it moves.
				owner.dragging = false;
			default:
				break;
		}

		return true;
	}
}

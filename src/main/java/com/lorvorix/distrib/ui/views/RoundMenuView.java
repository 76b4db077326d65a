/*
 * Draws a six-sector wheel on an ImageView. It paints concentric rings, six wedge arcs turned by
 * `offsetAngle`, and a label in each wedge. Label text comes from `updateList`, or six copies of a
 * default string if none is set. Sizes and label nudges depend on `StartApp.screenResolution`.
 * When a GestureDetector forwards events, `onScroll` turns a drag into a change of `offsetAngle`.
 * `whichSector` maps a point to a sector index using the same offset.
 */
package com.lorvorix.distrib.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.application.StartApp;

public class RoundMenuView extends ImageView implements
		GestureDetector.OnGestureListener {
	/**
	 * The drawing code and `updateList` assume exactly six sectors.
	 */
	private static final int childMenuSize = 6;
	private Paint paint;
	private List<String> data;
	/**
	 * Rotation in degrees, added to without wrapping; `whichSector` brings it into [0, 360).
	 */
	private float offsetAngle = 0;
	/**
	 * The sector at this index is filled instead of outlined; -1 matches none.
	 */
	private int selectId = -1;
	/**
	 * Used as both the center coordinate and the outer radius, so the wheel sits in the top-left
	 * square of the view.
	 */
	private int mCenter = 0;
	/**
	 * 360 / 6 is integer division, which is exact here and gives 60.0.
	 */
	private static final float childAngle = 360 / childMenuSize;

	public RoundMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void updateList(List<String> l) {

		// Lists of any other size are ignored, since `drawArc` indexes 0 to 5.
		if (l != null && l.size() == 6) {
			this.data = l;
			invalidate();
		}
	}

	private float fontSize = 35;

	private void init() {
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		// Both dimensions must reach a threshold; for example, 1080x720 fails the first test and
		// gets 28.
		if (StartApp.screenResolution.x >= 1080
				&& StartApp.screenResolution.y >= 1080)
			fontSize = 36;
		else if (StartApp.screenResolution.x >= 720
				&& StartApp.screenResolution.y >= 720)
			fontSize = 28;
		else if (StartApp.screenResolution.x >= 480
				&& StartApp.screenResolution.y >= 480)
			fontSize = 18;
		else
			fontSize = 14;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// For example, a 600x800 measure gives mCenter 300.
		mCenter = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2;
	}

	private void drawArc(Canvas canvas, RectF rect) {
		// The default list is stored in `data`, so later draws reuse it.
		if (data == null || data.size() == 0) {
			data = new ArrayList<String>();
			data.add("再来一次");
			data.add("再来一次");
			data.add("再来一次");
			data.add("再来一次");
			data.add("再来一次");
			data.add("再来一次");
		}
		for (int i = 0; i < 6; ++i) {
			paint.setColor(0xFF9A2F1D);
			if (i == selectId) {
				paint.setStyle(Paint.Style.FILL);
				// Canvas arcs start from the positive x axis and turn clockwise on screen; sector
				// i covers i*60 + offset for 60 degrees, and useCenter true makes it a wedge.
				canvas.drawArc(rect, (i * childAngle + offsetAngle),
						childAngle, true, paint);
			} else {
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawArc(rect, (i * childAngle + offsetAngle),
						childAngle, true, paint);
			}
			// Places the label at two-thirds of mCenter on the sector's bisector; with mCenter
			// 300, offset 0 and i 0, the angle is 30 degrees, giving x = 300 + 200*cos30 ≈ 473 and
			// y = 400.
			double x = mCenter + getRoundX(mCenter / 3.0f * 2, i, 6, offsetAngle + childAngle / 2);
			double y = mCenter + getRoundY(mCenter / 3.0f * 2, i, 6, offsetAngle + childAngle / 2);
			Rect rec = new Rect();
			// Bounds are measured at the paint's current text size, which is set to `fontSize`
			// just below.
			paint.getTextBounds(data.get(i), 0, data.get(i).length(), rec);
			int strW = rec.width();
			int strH = rec.height();
			paint.setTextSize(fontSize);
			paint.setColor(Color.WHITE);

			// Per-resolution adjustments of the label position in each sector
			if (StartApp.screenResolution.x >= 1080
					&& StartApp.screenResolution.y >= 1080) {
				switch (i) {
				case 0:
					canvas.drawText(data.get(i), (float) (x - strW / 2),
							(float) (y - strH / 2), paint);
					break;
				case 1:
					canvas.drawText(data.get(i), (float) (x - strW / 2),
							(float) (y - strH / 2 + 10), paint);
					break;
				case 2:
					canvas.drawText(data.get(i), (float) (x - strW / 2),
							(float) (y - strH / 2), paint);
					break;
				case 3:
					canvas.drawText(data.get(i), (float) (x - strW / 2),
							(float) (y - strH / 2 + 20), paint);
					break;
				case 4:
					canvas.drawText(data.get(i), (float) (x - strW / 2),
							(float) (y - strH / 2 + 20), paint);
					break;
				case 5:
					canvas.drawText(data.get(i), (float) (x - strW / 2 - 10),
							(float) (y - strH / 2 + 20), paint);
					break;
				}
			} else if (StartApp.screenResolution.x >= 720
					&& StartApp.screenResolution.y >= 720) {
				switch (i) {
				case 0:

					canvas.drawText(data.get(i), (float) (x - strW / 2 - 10),
							(float) (y - strH / 2 + 10), paint);

					break;
				case 1:
					canvas.drawText(data.get(i), (float) (x - strW / 2),
							(float) (y - strH / 2 + 10), paint);
					break;
				case 2:
					canvas.drawText(data.get(i), (float) (x - strW / 2 + 10),
							(float) (y - strH / 2 + 10), paint);
					break;
				case 3:
					canvas.drawText(data.get(i), (float) (x - strW / 2 + 20),
							(float) (y - strH / 2 + 30), paint);
					break;
				case 4:
					canvas.drawText(data.get(i), (float) (x - strW / 2),
							(float) (y - strH / 2 + 30), paint);
					break;
				case 5:
					canvas.drawText(data.get(i), (float) (x - strW / 2 - 20),
							(float) (y - strH / 2 + 30), paint);
					break;
				}

			} else if (StartApp.screenResolution.x >= 480
					&& StartApp.screenResolution.y >= 480) {
				switch (i) {
				case 0:
					canvas.drawText(data.get(i), (float) (x - strW / 2 - 10),
							(float) (y - strH / 2), paint);
					break;
				case 1:
					canvas.drawText(data.get(i), (float) (x - strW / 2),
							(float) (y - strH / 2), paint);
					break;
				case 2:
					canvas.drawText(data.get(i), (float) (x - strW / 2 + 10),
							(float) (y - strH / 2), paint);
					break;
				case 3:
					canvas.drawText(data.get(i), (float) (x - strW / 2 + 20),
							(float) (y - strH / 2 + 20), paint);
					break;
				case 4:
					canvas.drawText(data.get(i), (float) (x - strW / 2),
							(float) (y - strH / 2 + 20), paint);
					break;
				case 5:
					canvas.drawText(data.get(i), (float) (x - strW / 2 - 20),
							(float) (y - strH / 2 + 20), paint);
					break;
				}

			} else {
				canvas.drawText(data.get(i), (float) (x - strW / 2),
						(float) (y - strH / 2), paint);
			}

		}
	}

	/**
	 * Screen y grows downward, so positive sine moves down, which matches the clockwise arcs.
	 */
	private double getRoundY(float radius, int i, int count, float offsetAngle) {
		return radius * Math.sin(2 * Math.PI * i / count + Math.PI / 180
				* offsetAngle);
	}

	private double getRoundX(float radius, int i, int count, float offsetAngle) {
		return radius * Math.cos(2 * Math.PI * i / count + Math.PI / 180
				* offsetAngle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only ACTION_DOWN triggers a redraw; returning true keeps the later events of the gesture
		// coming.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			invalidate();
			break;

		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		doDraw(canvas);
	}

	private void doDraw(Canvas canvas) {
		// The four discs have radii mCenter, mCenter - 15, mCenter - 35 and mCenter - 50, each
		// painted over the last.
		paint.setColor(0xFFCCCCCC);
		canvas.drawCircle(mCenter, mCenter, mCenter, paint);

		paint.setColor(0xFFCBAA87);
		canvas.drawCircle(mCenter, mCenter, mCenter - 15, paint);

		paint.setColor(0xFF85633D);
		canvas.drawCircle(mCenter, mCenter, mCenter - 35, paint);

		paint.setColor(0xFFC94127);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		canvas.drawCircle(mCenter, mCenter, mCenter - 50, paint);
		paint.setColor(0xFF0000FF);
		// With mCenter 300 the rectangle runs from 20 to 580, centered at 300 with radius 280.
		drawArc(canvas, new RectF(20, 20, (mCenter - 10) * 2, (mCenter - 10) * 2));
		paint.setColor(0xFFFFFFFF);
		paint.setStyle(Paint.Style.FILL);
		
		// A white hub of radius 25 covers the point where the wedges meet.
		canvas.drawCircle(mCenter, mCenter, 25, paint);

	}

	private double calculateScrollAngle(float px1, float py1, float px2,
			float py2) {
		// Returns the turn between the two vectors in whole degrees; (100,0) to (100,100) gives 45
		// - 0 = 45.
		double w = Math.atan2(py2, px2) - Math.atan2(py1, px1);
		return Math.round((w / Math.PI * 180));

	}

	@Override
	public boolean onDown(MotionEvent e) {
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Makes e2's position relative to the wheel center.
		float scrollBeginX = e2.getX() - mCenter;
		float scrollBeginY = e2.getY() - mCenter;
		// Casting to int drops fractional pixels of the scroll step.
		float disx = (int) distanceX;
		float disy = (int) distanceY;
		// GestureDetector's distance is the previous position minus the current one, so the second
		// point is the previous touch; subtracting that angle turns the wheel with the finger.
		double scrollAngle = calculateScrollAngle(scrollBeginX, scrollBeginY,
				scrollBeginX + disx, scrollBeginY + disy);
		offsetAngle -= scrollAngle;
		invalidate();
		Log.e("CM", "offsetAngle:" + offsetAngle);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}

	/**
	 * Returns -2 outside radius R, 0 to 5 for a sector, or -1 when the angle lies exactly on a
	 * sector edge.
	 */
	private int whichSector(double X, double Y, double R) {
		double arg = 0;
		double mod = Math.sqrt(X * X + Y * Y);
		arg = (Math.atan2(Y, X) / Math.PI * 180);
		arg = Math.round(arg);

		if (arg < 0)
			arg += 360;
		double tempOffset = 0;
		// Java % keeps the dividend's sign, so -30 % 360 is -30, and adding 360 gives 330.
		if (offsetAngle % 360 < 0) {
			tempOffset = offsetAngle % 360 + 360;
		} else {
			tempOffset = offsetAngle % 360;
		}
		if (mod > R)
		{
			return -2;
		}
		for (int i = 0; i < 6; i++) {
			// Trying arg + 360 handles sectors that cross 360; with offset 330, sector 0 covers
			// 330 to 390, and arg 10 matches as 370.
			if (isSelect(arg, i, tempOffset) || isSelect(arg + 360, i, tempOffset))
				return i;
		}
		return -1;
	}

	/**
	 * Both bounds are strict, so an edge angle matches no sector.
	 */
	private boolean isSelect(double arg, int sector, double offsetAngle) {
		return arg > (offsetAngle % 360 + sector * childAngle)
				&& arg < (offsetAngle % 360 + (sector + 1) * childAngle);
	}
}

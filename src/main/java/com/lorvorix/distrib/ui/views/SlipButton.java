/*
 * Custom-drawn toggle whose only state is mChecked. While enabled, it consumes every touch, and
 * the release calls performClick, which flips the state, redraws and notifies the listener before
 * the usual click handling. setCheck changes the state and redraws without notifying. The size
 * defaults to 52x30 dp unless the layout spec decides otherwise.
 */
package com.lorvorix.distrib.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a rounded track (green on, grey off) with a white knob. A tap flips it and tells
 * the OnChangedListener; setCheck only sets the state.
 */
public class SlipButton extends View {
	private boolean mChecked = false;
	private OnChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// A corner radius of half the height makes both ends of the track full semicircles.
		float r = h / 2f;
		mRect.set(0, 0, w, h);
		mPaint.setColor(mChecked ? Color.rgb(0x4C, 0xD9, 0x64) : Color.rgb(0xCC, 0xCC, 0xCC));
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		float inset = h * 0.08f;
		// The knob's centre sits one radius from the right or left edge and shrinks by 8% of the
		// height; at 60 px tall its radius is 30 - 4.8 = 25.2.
		canvas.drawCircle(mChecked ? w - r : r, r, r - inset, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled switch returns false, so the touch goes to its parent and nothing flips.
		if (!isEnabled()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Only the release flips the state, once per gesture.
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		mChecked = !mChecked;
		invalidate();
		if (mListener != null) {
			mListener.OnChanged(this, mChecked);
		}
		// Any OnClickListener runs after the toggle listener has already seen the new state.
		return super.performClick();
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void setCheck(boolean checked) {
		mChecked = checked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	public interface OnChangedListener {
		public void OnChanged(View v, boolean checkState);
	}
}

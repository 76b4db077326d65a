/*
 * Draws 27 labels, each in an equal slice of the view's height, and maps a touch's y to a slice.
 * While the bar is touched it shows a faint background, and the slice under the finger becomes
 * choose, reported to the listener each time it changes. Lifting or cancelling clears choose and
 * the background. Both choose and firstItemLetter drive the highlight in onDraw.
 */
package com.lorvorix.distrib.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A–Z and # index bar. Touching or sliding over a letter reports it; the letter of the list's
 * first visible section (setFirstItemStatus) and the touched one are drawn highlighted.
 */
public class SideBar extends View {
	private static final String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the touched letter, or -1 while nothing is touched.
	 */
	private int choose = -1;
	private String firstItemLetter;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		float singleHeight = (float) height / b.length;
		float density = getResources().getDisplayMetrics().density;
		// Text fills 80% of a slice, capped at 14 dp; a 540 px bar gives 20 px slices and 16 px
		// text at density 2.
		paint.setTextSize(Math.min(singleHeight * 0.8f, 14 * density));
		for (int i = 0; i < b.length; i++) {
			if (i == choose || b[i].equals(firstItemLetter)) {
				paint.setColor(Color.rgb(0xE8, 0x38, 0x28));
				paint.setFakeBoldText(true);
			} else {
				paint.setColor(Color.rgb(0x66, 0x66, 0x66));
				paint.setFakeBoldText(false);
			}
			float xPos = width / 2f - paint.measureText(b[i]) / 2f;
			// Subtracting half of descent plus ascent centres the glyphs vertically on the slice's
			// middle.
			float yPos = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(b[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// A touch at y 110 on a 540 px bar gives 110/540*27 = 5.5, truncated to 5, the letter F.
		final int c = (int) (event.getY() / getHeight() * b.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			break;
		default:
			setBackgroundColor(0x22000000);
			// A touch above or below the bar gives an index out of range and is ignored; moving
			// within one slice is not reported again.
			if (c != choose && c >= 0 && c < b.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Always consuming the event keeps the rest of the gesture coming to the bar.
		return true;
	}

	/**
	 * Marks the section letter of the list's first visible item.
	 */
	public void setFirstItemStatus(String letter) {
		firstItemLetter = letter;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}

/*
 * Draws the list lines itself and scrolls them upward by one pixel per redraw. A background thread
 * posts an invalidate to the handler every 100 ms. Each `onDraw` raises `count`, and resets it
 * once all lines have passed the top, so the text restarts from below the view. `setList` starts
 * the thread and sets the scroll length `mEndY`. Attaching restarts a thread that was started
 * before, and detaching interrupts it and drops pending posts.
 */
package com.lorvorix.distrib.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.utils.Log;

public class VerticalScrollTextView extends TextView {
	private String TAG = "VerticalScrollTextView";
	private Paint mPaint;
	private float mX;
	private float mY;
	public float mTouchHistoryY;
	private float mBeginY;
	private float mEndY;
	private static final int TEXT_SIZE = 30;
	/**
	 * DY is static, so the last instance to run `init` sets the line spacing for all instances.
	 */
	private static int DY = 50;
	private List<String> list;
	public int index = 0;
	private long SLEEP_TIME = 100;
	/**
	 * Pixels scrolled so far; `onDraw` raises it by one each time.
	 */
	private int count;

	Handler mHandler = new Handler();

	private Thread mUpdateThread;

	Runnable mUpdateResults = new Runnable() {
		public void run() {

			invalidate();
		}
	};

	public VerticalScrollTextView(Context context) {
		super(context);
		init();
	}

	public VerticalScrollTextView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	public VerticalScrollTextView(Context context, AttributeSet attr, int i) {
		super(context, attr, i);
		init();
	}

	private void init() {
		setFocusable(true);

		if (list == null) {
			list = new ArrayList<String>();
			String sen = "暂时没有通知公告";
			list.add(sen);
		}

		int mColor = getCurrentTextColor();

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		if (StartApp.screenResolution.x >= 1080
				&& StartApp.screenResolution.y >= 1080) {
			mPaint.setTextSize(36);
			DY = 50;
		} else if (StartApp.screenResolution.x >= 720
				&& StartApp.screenResolution.y >= 720) {
			DY = 38;
			mPaint.setTextSize(25);
		} else if (StartApp.screenResolution.x >= 480
				&& StartApp.screenResolution.y >= 480) {
			mPaint.setTextSize(18);

			DY = 25;
		} else {
			mPaint.setTextSize(14);
			DY = 38;
			// The final value is 19; the 38 above it is overwritten.
			DY = 19;
		}
		// Only a fully transparent 0 text color falls back to white.
		if (mColor != 0x00000000)
			mPaint.setColor(mColor);
		else
			mPaint.setColor(Color.WHITE);

		mPaint.setTypeface(Typeface.SERIF);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		Paint p = mPaint;

		p.setTextAlign(Paint.Align.LEFT);
		if (list == null || list.size() == 0) {
			return;
		}
		// For example, h 100, three lines and DY 50 give mEndY 150 and a reset at 250, when the
		// last line sits at 130 + 100 - 250 = -20, above the top.
		if (count >= mY + mEndY) {
			count = 0;
		}
		for (int i = 0; i < list.size(); i++) {
			// mX is 20% of the width, so the lines start at 10% of the width.
			canvas.drawText(list.get(i), mX * 0.5f, mBeginY + DY * i - count, p);
		}
		count++;
	}

	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		mX = w * 0.2f;
		mY = h;
		// The first line starts 30 px below the bottom edge.
		mBeginY = h + 30;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
		if (list != null) {
			updateUI();
			// mEndY uses DY as it is at this call; with a null list, `onDraw` returns early
			// instead.
			mEndY = list.size() * DY;
		}

	}

	public void updateUI() {
		if (mUpdateThread != null) {
			// Interrupting only asks the old loop to stop; it exits at its next check, or when its
			// sleep throws.
			mUpdateThread.interrupt();
		}
		mUpdateThread = new Thread(new updateThread());
		mUpdateThread.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only if `setList` had already started a thread.
		if (mUpdateThread != null) {
			updateUI();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mUpdateThread != null) {
			mUpdateThread.interrupt();
		}
		// Removes an invalidate that is already posted but not yet run.
		mHandler.removeCallbacks(mUpdateResults);
		super.onDetachedFromWindow();
	}

	class updateThread implements Runnable {
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				mHandler.post(mUpdateResults);
				try {
					Thread.sleep(SLEEP_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Log.i(TAG, "间隔显示时间异常:" + e.getMessage());
					return;
				}

			}
		}

	}

}

/*
 * Shows adapter rows in a single horizontal strip that scrolls by drag or fling. Rows are rebuilt
 * from the adapter only when mDataChanged is set, by setAdapter or the data observer, during the
 * next measure or layout. onLayout then places the rows left to right and computes the furthest
 * scroll offset, mMaxX. Scrolling never triggers a layout: scrollToX shifts the existing children,
 * and the Scroller drives flings through computeScroll.
 */
package com.lorvorix.distrib.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * AdapterView that lays its rows side by side, each at its own width and the view's height, and
 * scrolls them sideways by drag or fling. A tap on a row reports an item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Current horizontal scroll offset in px, kept between 0 and mMaxX.
	 */
	private int mScrollX = 0;
	/**
	 * Furthest scroll offset, set in onLayout as content width minus visible width and never below
	 * 0.
	 */
	private int mMaxX = 0;
	private Scroller mScroller;
	private GestureDetector mGesture;
	/**
	 * Starts true so the first measure builds the rows; fillChildren clears it.
	 */
	private boolean mDataChanged = true;

	/**
	 * A data change only flags a rebuild and asks for layout; children are replaced on the next
	 * measure or layout pass.
	 */
	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling so a drag starts from where the rows are now.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, so adding it moves the content
				// toward later rows.
				scrollToX(mScrollX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling must increase the offset; the fling
				// is bounded to 0..mMaxX.
				mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Rect rect = new Rect();
				// Child index equals adapter position because fillChildren adds one child per
				// position in order, and hit rects already include the scroll shift.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// A new adapter starts scrolled to its first row.
		mScrollX = 0;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Rebuilds the row views from the adapter, reusing the old ones as convert views.
	 */
	private void fillChildren() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// Copying the old children before removeAllViewsInLayout lets each position reuse the view
		// that held the same index; positions past the old count get null.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			// preventRequestLayout true avoids another layout request from inside measure or
			// layout.
			addViewInLayout(child, -1, params, true);
		}
		mDataChanged = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			fillChildren();
		}
		// With an exact height the rows get that height; otherwise they measure freely and the
		// tallest sets this view's height.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mDataChanged) {
			fillChildren();
			// Children rebuilt here have not been measured yet, so the view remeasures itself at
			// its current bounds before placing them.
			measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
		}
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		// Three 200 px rows without padding in a 480 px view give total 600 and mMaxX 120.
		mMaxX = Math.max(0, total + getPaddingLeft() + getPaddingRight() - (right - left));
		// Clamps a scroll left over from longer content so shrunken data leaves no blank space at
		// the end.
		mScrollX = Math.min(mScrollX, mMaxX);
		int x = getPaddingLeft() - mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
			x += w;
		}
	}

	/**
	 * Moves the laid-out rows to the scroll position; the widths stay, so no new layout is needed.
	 */
	private void scrollToX(int x) {
		int newX = Math.max(0, Math.min(x, mMaxX));
		for (int i = 0; i < getChildCount(); i++) {
			// Every child shifts by the change; going from 40 to 100 offsets each child by -60.
			getChildAt(i).offsetLeftAndRight(mScrollX - newX);
		}
		mScrollX = newX;
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollToX(mScroller.getCurrX());
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see the event first, and the gesture detector sees every event too, so drags
		// and taps work over clickable rows.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}
}

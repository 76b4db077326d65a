/*
 * Arranges children left to right in rows, wrapping when the next child would reach the layout's
 * width, and stretches each row to fill that width. onMeasure rebuilds lineList from scratch. It
 * groups the measured children into Line objects and sets its own height from the stacked rows.
 * onLayout walks that same list and re-measures each row's children wider before positioning them,
 * so it needs a measure pass first.
 */
package net.lorvorix.app.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class KeyWordFlowLayout extends ViewGroup {
	/**
	 * newLine refuses once lineList grows past this, so at most 13 rows exist; any later children
	 * belong to no row and are never positioned.
	 */
	private static final int MAX_LINES = 12;

	private int mHorizontalSpacing = 12;
	private int mVerticalSpacing = 12;
	private ArrayList<Line> lineList;
	/**
	 * Width taken on the current row so far, counting the spacing after each child already placed
	 * on it.
	 */
	private int mUsedWidth;
	private Line mCurrentLine;

	public KeyWordFlowLayout(Context context) {
		super(context);
		lineList = new ArrayList<Line>();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int startX = 0;
		int startY = 0;
		for (int i = 0; i < lineList.size(); i++) {
			Line line = lineList.get(i);
			line.reMeasure();
			line.layoutView(startX, startY);
			startY += line.mLineHeight + mVerticalSpacing;
		}
	}

	private void restoreState() {
		lineList.clear();
		mCurrentLine = null;
		mUsedWidth = 0;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		restoreState();
		int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getMode(widthMeasureSpec); // unused
		MeasureSpec.getSize(heightMeasureSpec); // unused
		MeasureSpec.getMode(heightMeasureSpec); // unused
		mCurrentLine = new Line();
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			int widthMearueSpec = MeasureSpec.makeMeasureSpec(selfWidth,
					MeasureSpec.AT_MOST);
			int heightMearueSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
			childView.measure(widthMearueSpec, heightMearueSpec);
			int childMeasureWidth = childView.getMeasuredWidth();
			childView.getMeasuredHeight();
			// With selfWidth 300 and spacing 12, widths 100, 100, 100 give 100 then 212, both
			// below 300, so two share a row; the third reaches 324 and starts a new row with
			// mUsedWidth 112.
			mUsedWidth += childMeasureWidth;
			if (mUsedWidth < selfWidth) {
				mCurrentLine.addView(childView);
				mUsedWidth += mHorizontalSpacing;
			} else {
				// A child wider than the whole layout still gets a row of its own, and that row is
				// closed at once.
				if (mCurrentLine.getLineViewCount() == 0) {
					mCurrentLine.addView(childView);
					if (newLine()) {
						continue;
					} else {
						break;
					}
				} else {
					if (newLine()) {
						mCurrentLine.addView(childView);
						mUsedWidth = childMeasureWidth + mHorizontalSpacing;
					} else {
						break;
					}
				}
			}
		}
		if (mCurrentLine != null) {
			// A failed newLine has already appended mCurrentLine, so this check avoids adding it
			// twice; otherwise the last row is appended here.
			if (!lineList.contains(mCurrentLine)) {
				lineList.add(mCurrentLine);
			}
		}
		// Each row adds its height plus spacing, and the last spacing is removed; with no children
		// the one empty row gives 0 + 12 - 12 = 0.
		int height = 0;
		Line mLine;
		for (int i = 0; i < lineList.size(); i++) {
			mLine = lineList.get(i);
			height += mLine.mLineHeight + mVerticalSpacing;
		}
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height
				- mVerticalSpacing, MeasureSpec.EXACTLY));
	}

	private boolean newLine() {
		boolean canAddNewLine = false;
		lineList.add(mCurrentLine);
		if (lineList.size() <= MAX_LINES) {
			mCurrentLine = new Line();
			mUsedWidth = 0;
			canAddNewLine = true;
		} else {
			canAddNewLine = false;
		}
		return canAddNewLine;
	}

	/**
	 * One row of children; as an inner class, its getMeasuredWidth calls read the enclosing
	 * layout's width.
	 */
	class Line {
		private int mLineHeight;
		private ArrayList<View> lineViews;

		public Line() {
			lineViews = new ArrayList<View>();
		}

		public void addView(View childView) {
			lineViews.add(childView);
			mLineHeight = mLineHeight > childView.getMeasuredHeight() ? mLineHeight
					: childView.getMeasuredHeight();
		}

		public int getLineViewCount() {
			return lineViews.size();
		}

		public void reMeasure() {
			// an empty line has nothing to stretch
			if (getLineViewCount() == 0) {
				return;
			}
			int width = getMeasuredWidth();
			int usedWidth = getLineUsedWidth();
			int surplusWidth = width - usedWidth;
			if (surplusWidth >= 0) {
				// A layout 300 wide with two 100-wide children uses 212, leaving 88, so each
				// becomes 144 and they fill 0–144 and 156–300; integer division drops any
				// remainder.
				int addWidth = surplusWidth / getLineViewCount();
				View lineView;
				int lineWidth;
				int lineHeight;
				for (int i = 0; i < getLineViewCount(); i++) {
					lineView = lineViews.get(i);
					lineWidth = lineView.getMeasuredWidth();
					lineHeight = lineView.getMeasuredHeight();
					int widthMeasureSpec = MeasureSpec.makeMeasureSpec(
							lineWidth + addWidth, MeasureSpec.EXACTLY);
					int heightMeasureSpec = MeasureSpec.makeMeasureSpec(
							mLineHeight, MeasureSpec.EXACTLY);
					lineView.measure(widthMeasureSpec, heightMeasureSpec);
				}
			} else {
				if (getLineViewCount() == 1) {
					View lineView = lineViews.get(0);
					int lineViewHeight = lineView.getMeasuredHeight();
					int widthMeasureSpec = MeasureSpec.makeMeasureSpec(
							getMeasuredWidth(), MeasureSpec.EXACTLY);
					int heightMeasureSpec = MeasureSpec.makeMeasureSpec(
							lineViewHeight, MeasureSpec.EXACTLY);
					lineView.measure(widthMeasureSpec, heightMeasureSpec);
				}
			}
		}

		public void layoutView(int startX, int startY) {
			View lineItem;
			int midTop;
			for (int i = 0; i < getLineViewCount(); i++) {
				lineItem = lineViews.get(i);
				midTop = (mLineHeight - lineItem.getMeasuredHeight()) / 2;
				lineItem.layout(startX, startY + midTop, startX
						+ lineItem.getMeasuredWidth(), startY + midTop
						+ lineItem.getMeasuredHeight());
				startX += lineItem.getMeasuredWidth() + mHorizontalSpacing;
			}
		}

		public int getLineUsedWidth() {
			int usedWidth = 0;
			View lineView;
			int lineViewWidth;
			for (int i = 0; i < getLineViewCount(); i++) {
				lineView = lineViews.get(i);
				lineViewWidth = lineView.getMeasuredWidth();
				usedWidth += lineViewWidth + mHorizontalSpacing;
			}
			// Drop the spacing counted after the last child and cap at the layout width, so the
			// surplus in reMeasure is never negative.
			usedWidth -= mHorizontalSpacing;
			if (usedWidth > getMeasuredWidth()) {
				usedWidth = getMeasuredWidth();
			}
			return usedWidth;
		}
	}

}

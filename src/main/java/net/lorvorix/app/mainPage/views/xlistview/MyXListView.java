package net.lorvorix.app.mainPage.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView that takes the full height of its rows, for use inside a scroll view (the outer view
 * scrolls; the footer still loads more).
 */
public class MyXListView extends XListView {

	public MyXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public interface IXListViewListener extends XListView.IXListViewListener {
	}
}

package net.lorvorix.app.mainPage.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The non-scrolling list of com.lorvorix.distrib.ui.views under this package's name.
 */
public class MyListView extends com.lorvorix.distrib.ui.views.MyListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * A plain FrameLayout under this name that adds nothing beyond its code-only constructor.
 */
package net.lorvorix.app.mainPage.views.xlistview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Row container named by SwipeItemMangerInterface.
 */
public class SwipeLayout extends FrameLayout {

	public SwipeLayout(Context context) {
		super(context);
	}
}

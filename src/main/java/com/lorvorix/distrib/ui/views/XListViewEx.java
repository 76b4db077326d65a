/*
 * Extends XListView with a header and a footer supplied by the caller, plus a click callback for
 * the footer. The footer's click handler reads mOnClickListener when it runs, so
 * setmOnClickListener can come before or after setmFooter.
 */
package com.lorvorix.distrib.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import net.lorvorix.app.mainPage.views.xlistview.XListView;

/**
 * XListView with a caller's header below the refresh header and a caller's footer whose click is
 * reported through ViewOnClickListener.
 */
public class XListViewEx extends XListView {
	private ViewOnClickListener mOnClickListener;

	public XListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmHeaderView(View header) {
		// Null data and isSelectable false keep the header out of item clicks and selection.
		addHeaderView(header, null, false);
	}

	public void setmFooter(View footer) {
		// The footer is likewise not selectable; its click goes to the listener set below.
		addFooterView(footer, null, false);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnClickListener != null) {
					mOnClickListener.viewOnClick();
				}
			}
		});
	}

	public void setmOnClickListener(ViewOnClickListener l) {
		mOnClickListener = l;
	}

	public interface IXListViewListener extends XListView.IXListViewListener {
	}

	public interface ViewOnClickListener {
		public void viewOnClick();
	}
}

package com.lorvorix.distrib.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Category tile of the home page: its label with the category's picture (as the layout sets it).
 * MyNextPageView turns it over to show an ad in its place.
 */
public class WinformView extends TextView {

	public WinformView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Adds one 8 dp ImageView per page to the given LinearLayout and colours them so that only the
 * current page's dot is dark. selectPage moves that highlight.
 */
package com.lorvorix.distrib.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of page dots put into the given layout; the selected page's dot is dark, the others light.
 */
public class PageControl {
	private ImageView[] dots;
	private int currentPage = 0;

	public PageControl(Context context, LinearLayout layout, int pageCount) {
		// 8 dp in px; half of it is each side margin, so neighbouring dots sit 8 dp apart.
		int size = (int) (8 * context.getResources().getDisplayMetrics().density);
		dots = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			layout.addView(dot, lp);
			dots[i] = dot;
		}
		selectPage(0);
	}

	public void selectPage(int page) {
		// Out-of-range pages are ignored, so a control with no pages does nothing here.
		if (page < 0 || page >= dots.length) {
			return;
		}
		currentPage = page;
		for (int i = 0; i < dots.length; i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == currentPage ? Color.rgb(0x66, 0x66, 0x66) : Color.rgb(0xCC, 0xCC, 0xCC));
			dots[i].setImageDrawable(dot);
		}
	}
}

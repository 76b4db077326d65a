/*
 * Adds a horizontal ProgressBar as a child of the WebView, 3 px tall across the top, and drives it
 * from a WebChromeClient. The bar is shown and updated while progress is below 100 and hidden at
 * 100. Each of the remaining public methods sets one WebSettings option.
 */
package com.lorvorix.distrib.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * WebView with a horizontal progress bar along its top edge while a page loads. The setters
 * forward to its WebSettings.
 */
public class WebviewHorizontal extends WebView {
	private ProgressBar progressbar;

	public WebviewHorizontal(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A maximum of 100 matches the 0–100 progress values the chrome client receives.
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressbar.setMax(100);
		// AbsoluteLayout params with x and y of 0 pin the bar to the top left corner; the height
		// of 3 is in px.
		addView(progressbar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 3, 0, 0));
		// Setting another WebChromeClient later replaces this one, and then the bar stops
		// updating.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progressbar.setVisibility(View.GONE);
				} else {
					progressbar.setVisibility(View.VISIBLE);
					progressbar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * Height of the progress bar in px.
	 */
	public void setBarHeight(int height) {
		// New params keep the bar full-width at the top; only the height changes.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
	}

	public void setUseWideViewPort(boolean use) {
		getSettings().setUseWideViewPort(use);
	}

	public void setSupportZoom(boolean support) {
		getSettings().setSupportZoom(support);
	}

	public void setBuiltInZoomControls(boolean enabled) {
		getSettings().setBuiltInZoomControls(enabled);
	}

	public void setJavaScriptEnabled(boolean enabled) {
		getSettings().setJavaScriptEnabled(enabled);
	}

	public void setCacheMode(int mode) {
		getSettings().setCacheMode(mode);
	}
}

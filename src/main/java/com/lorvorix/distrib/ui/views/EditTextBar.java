package com.lorvorix.distrib.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The text field of net.lorvorix.app.widget under this package's name.
 */
public class EditTextBar extends net.lorvorix.app.widget.EditTextBar {

	public EditTextBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

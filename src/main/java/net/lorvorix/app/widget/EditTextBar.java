package net.lorvorix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field of the login and address forms.
 */
public class EditTextBar extends EditText {

	public EditTextBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

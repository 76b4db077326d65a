/*
 * A bottom popup that hosts a TimePicker for picking a date. The caller supplies the
 * confirm-button listener and the picker's change listener. Cancel, or a release above the content
 * area, dismisses the popup. The public `selectYear`, `selectMonth` and `selectDay` fields start
 * at today's date.
 */
package com.lorvorix.distrib.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lorvorix.distrib.ui.views.wheel.TimePicker;

import java.util.Calendar;

import net.lorvorix.app.R;

public class ChooseDateWindow extends PopupWindow {

	private Button btn_sure, btn_cancel;
	private View mMenuView;
	public TimePicker timePicker;
	public int selectYear;
	public int selectMonth;
	public int selectDay;
	private Calendar calendar;

	public ChooseDateWindow(Activity context, View.OnClickListener itemsOnClick,
			TimePicker.OnChangeListener mOnChangeListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.choose_birth_day, null);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_sure = (Button) mMenuView.findViewById(R.id.btn_sure);
		timePicker = (TimePicker) mMenuView.findViewById(R.id.time_picker);

		calendar = Calendar.getInstance();
		selectDay = calendar.get(Calendar.DAY_OF_MONTH);
		selectYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
		selectMonth = calendar.get(Calendar.MONTH) + 1;

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});
		// The confirm action belongs to the caller; the popup does not dismiss itself here.
		btn_sure.setOnClickListener(itemsOnClick);

		timePicker.setOnChangeListener(mOnChangeListener);

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// A focusable PopupWindow takes key events such as back, and stops touches from reaching
		// the window behind it.
		this.setFocusable(true);

		this.setAnimationStyle(R.style.animBottom);

		// 0xb0 alpha is 176 of 255, about 69% opaque black.
		ColorDrawable dw = new ColorDrawable(0xb0000000);

		this.setBackgroundDrawable(dw);

		// Dismiss when the user taps above the popup content
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// The touch y is in the root view's coordinates, and `getTop` is relative to
				// pop_layout's parent, so the two match when pop_layout is a direct child of the
				// root.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view.
				return true;
			}
		});
	}
}

/*
 * Builds three NumberPicker wheels of equal weight in a row, all sharing one change callback. When
 * any wheel turns, onDateChanged finds the length of the chosen year and month, sets it as the day
 * wheel's maximum, and reports the three values. The year wheel covers the 100 years before the
 * current one plus the current year.
 */
package com.lorvorix.distrib.ui.views.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year / month / day wheels, starting at today. Every turn reports the date (month 1–12), with the
 * day kept within the chosen month.
 */
public class TimePicker extends LinearLayout {
	private NumberPicker mYear;
	private NumberPicker mMonth;
	private NumberPicker mDay;
	private OnChangeListener mListener;

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// In year Y the wheel runs from Y-100 to Y and starts at Y.
		mYear = addWheel(context, year - 100, year, year);
		// Calendar months count from 0, so 1 is added to show 1 to 12.
		mMonth = addWheel(context, 1, 12, calendar.get(Calendar.MONTH) + 1);
		mDay = addWheel(context, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	private NumberPicker addWheel(Context context, int min, int max, int value) {
		NumberPicker wheel = new NumberPicker(context);
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setValue(value);
		wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				onDateChanged();
			}
		});
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	private void onDateChanged() {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time, and day 1 keeps the date valid before the month's
		// maximum is read.
		calendar.clear();
		calendar.set(mYear.getValue(), mMonth.getValue() - 1, 1);
		// NumberPicker clamps its value to a lower maximum, so day 31 becomes 28 or 29 when
		// February is chosen.
		mDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		if (mListener != null) {
			// The day reported is the value after that clamping.
			mListener.onChange(mYear.getValue(), mMonth.getValue(), mDay.getValue());
		}
	}

	public void setOnChangeListener(OnChangeListener listener) {
		mListener = listener;
	}

	public interface OnChangeListener {
		/**
		 * month counts from 1, as ChooseDateWindow.selectMonth does.
		 */
		public void onChange(int year, int month, int day);
	}
}

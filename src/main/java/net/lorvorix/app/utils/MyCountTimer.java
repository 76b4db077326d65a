package net.lorvorix.app.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a button (a TextView): it is off and shows the seconds left, then comes back on
 * with the given text.
 */
public class MyCountTimer extends CountDownTimer {

	private TextView btn;
	private String endText;

	public MyCountTimer(Context context, long millisInFuture, long countDownInterval, TextView btn, String endText) {
		super(millisInFuture, countDownInterval);
		this.btn = btn;
		this.endText = endText;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setEnabled(false);
		btn.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		btn.setEnabled(true);
		btn.setText(endText);
	}
}

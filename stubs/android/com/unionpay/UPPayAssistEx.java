// Stand-in for the UnionPay payment control, because UnionPay is billing through its maker's service
// that can't be had here. startPay opens the stand-in control (com.unionpay.uppay.PayActivity), which
// returns to the caller's onActivityResult with extra pay_result "cancel": nothing is ever paid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

	private static final int REQUEST_PAY = 10;

	/** tn is the trade number from the merchant's server, mode "00" the live environment. */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_PAY);
		return 0; // the control is present and started
	}
}

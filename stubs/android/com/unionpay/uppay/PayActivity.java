// Stand-in for the UnionPay payment control's screen, because UnionPay is billing through its maker's
// service that can't be had here: it takes no payment and returns at once with pay_result "cancel"
// (the control's answers are success, fail and cancel).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", "cancel");
		setResult(RESULT_OK, data);
		finish();
	}
}

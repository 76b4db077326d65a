// Stand-in for the Alipay SDK's pay task, because Alipay is billing through its maker's service that
// can't be had here. Every pay answers, in Alipay's result form, that the user left the cashier
// without paying (resultStatus 6001): nothing is ever paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Called off the main thread, as the SDK demands; orderInfo is the signed order string. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	public String getVersion() {
		return "stand-in 1.0";
	}
}

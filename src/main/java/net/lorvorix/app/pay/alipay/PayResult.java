package net.lorvorix.app.pay.alipay;

import android.text.TextUtils;

/**
 * The answer of an Alipay pay task, "resultStatus={9000};memo={...};result={...}": resultStatus
 * "9000" paid, "8000" being confirmed, "6001" left by the user, anything else failed.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result={")) {
				result = getValue(resultParam, "result");
			}
		}
	}

	/**
	 * The text between the braces of "key={value}".
	 */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		return content.endsWith("}") ? content.substring(prefix.length(), content.length() - 1) : content.substring(prefix.length());
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}

/*
 * Confirms a scanned payment through Member/billPayed, sending the inherited sub_uid as tid when
 * it is non-empty. The reply maps to a CommonResponse whose result is 1 when the reply's result
 * field is "success" and 2 for anything else. The server message is copied in both cases, and a
 * null reply returns null.
 */
package lorvorix.distribution.data.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

/**
 * 扫码转账请求接口
 */
public class GotoPaymentRequest extends CommonRequest{

	public GotoPaymentRequest() {
		setMethodName("Member/billPayed");
	}

	@Override
	public String getInputJson() {
		Map<String, Object> param = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(sub_uid)) {
			param.put("tid", sub_uid);
		}
		String  body = gson.toJson(param);
		return body;
	}

	@Override
	public CommonResponse getOutputResponse(String paramStream) {
		if (paramStream==null) {
			return null;
		}
		CommonResponse cr = new CommonResponse();
		String result = JSON.parseObject(paramStream).getString("result");
		if ("success".equals(result)) {
			cr.result = 1;
			cr.ErrMsg = JSON.parseObject(paramStream).getString("message");
		}else{
			cr.result = 2;
			cr.ErrMsg = JSON.parseObject(paramStream).getString("message");
		}
		return cr;
	}

}

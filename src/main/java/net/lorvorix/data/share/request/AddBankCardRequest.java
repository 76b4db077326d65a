/*
 * Request for the user/bankInfo endpoint. It sends the device OS, device tag and logged-in user ID
 * as one JSON object, and parses the reply into an AddBankCardResponse.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;
import java.util.Map;

import lorvorix.data.json.response.AddBankCardResponse;

import net.lorvorix.app.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.app.utils.JacksonUtil;

public class AddBankCardRequest extends JavaCommonRequest {
	
	public AddBankCardRequest() {
		this.setMethodName("user/bankInfo");
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public JavaCommonResponse getOutputResponse(String paramStream) {
		AddBankCardResponse rr = new AddBankCardResponse();

		// The base class fills the envelope fields of rr from the raw reply; the string it returns
		// is not used here.
		super.ansyisCommonResponseNew(rr, paramStream);

		return rr;
	}

	@Override
	public String getInputJson() {

		// A HashMap keeps no fixed key order, so the JSON field order may vary between calls.
		Map<String,String> inputD = new HashMap<String, String>();
		inputD.put("os", dvc_osv);
		inputD.put("tag", dev_tag);
	    inputD.put("userId", sub_uid);// 登录的user_id

		return JacksonUtil.toJSon(inputD);
	}
}

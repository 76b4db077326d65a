/*
 * Request to user/bankDefault that sends the OS, device tag, logged-in user ID and chosen bankId
 * as JSON, and reads back only the common envelope.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;
import java.util.Map;

import net.lorvorix.app.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.app.utils.JacksonUtil;

public class BankCardDefaultRequest extends JavaCommonRequest {
	
	/**
	 * Read at the moment getInputJson builds the map and put in as is, so assign it before that
	 * call.
	 */
	public String bankId;
	public BankCardDefaultRequest() {
		this.setMethodName("user/bankDefault");
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public JavaCommonResponse getOutputResponse(String paramStream) {
		JavaCommonResponse rr = new JavaCommonResponse();

		super.ansyisCommonResponseNew(rr, paramStream);

		return rr;
	}

	@Override
	public String getInputJson() {

		Map<String,String> inputD = new HashMap<String, String>();
		inputD.put("os", dvc_osv);
		inputD.put("tag", dev_tag);
	    inputD.put("userId", sub_uid);// 登录的user_id
	    inputD.put("bankId", bankId);

		return JacksonUtil.toJSon(inputD);
	}
}

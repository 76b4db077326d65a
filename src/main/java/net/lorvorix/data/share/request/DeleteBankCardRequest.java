/*
 * Request using the same user/bankDefault method name as BankCardDefaultRequest, but its JSON adds
 * a _method value of DELETE alongside the OS, tag, user ID and bankId fields.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;
import java.util.Map;

import net.lorvorix.app.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.app.utils.JacksonUtil;

public class DeleteBankCardRequest extends JavaCommonRequest {
	
	/**
	 * Read when getInputJson builds the body, so it must be assigned first.
	 */
	public String bankId;
	public DeleteBankCardRequest() {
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
		inputD.put("_method", "DELETE");//								删除方法
		inputD.put("os", dvc_osv);
		inputD.put("tag", dev_tag);
	    inputD.put("userId", sub_uid);// 登录的user_id
	    inputD.put("bankId", bankId);

		return JacksonUtil.toJSon(inputD);
	}
}

/*
 * Request to user/bankList that sends only the device OS, device tag and logged-in user ID, then
 * returns a GetBankListResponse whose mBankList holds BankListBean entries.
 */
package net.lorvorix.data.share.request;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorvorix.data.json.bean.BankListBean;
import lorvorix.data.json.response.GetBankListResponse;

import net.lorvorix.app.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.app.utils.JacksonUtil;

public class GetBankListRequest extends JavaCommonRequest {
	
	public GetBankListRequest() {
		this.setMethodName("user/bankList");
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public JavaCommonResponse getOutputResponse(String paramStream) {
		GetBankListResponse glr = new GetBankListResponse();

		// The base class fills the envelope fields of glr and returns the data part; the next line
		// parses that data as a typed list through an anonymous TypeReference.
		String data = super.ansyisCommonResponseNew(glr, paramStream);
		glr.mBankList=JacksonUtil.readValue(data, new TypeReference<List<BankListBean>>(){});

		return glr;
	}

	@Override
	public String getInputJson() {

		Map<String,String> inputD = new HashMap<String, String>();
		inputD.put("os", dvc_osv);
		inputD.put("tag", dev_tag);
	    inputD.put("userId", sub_uid);// 登录的user_id

		return JacksonUtil.toJSon(inputD);
	}
}

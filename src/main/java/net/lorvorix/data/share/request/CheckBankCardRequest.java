/*
 * Request to user/bankCheck that sends a card number with the device and user fields. It parses
 * the reply envelope, then turns the data part into a list of BankInfoBean.
 */
package net.lorvorix.data.share.request;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorvorix.data.json.bean.BankInfoBean;
import lorvorix.data.json.response.CheckBankCardResponse;

import net.lorvorix.app.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.app.utils.JacksonUtil;

public class CheckBankCardRequest extends JavaCommonRequest {
	
	public String bankNo;
	
	public CheckBankCardRequest() {
		this.setMethodName("user/bankCheck");
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public JavaCommonResponse getOutputResponse(String paramStream) {
		CheckBankCardResponse cr = new CheckBankCardResponse();
		// An empty or null reply skips all parsing, so the returned response keeps its defaults
		// and has no list set.
		if (!TextUtils.isEmpty(paramStream)) {
			String data = super.ansyisCommonResponseNew(cr, paramStream);
			// The anonymous TypeReference subclass keeps the List<BankInfoBean> element type,
			// which Java generics would otherwise erase before Jackson reads the data.
			cr.all = JacksonUtil.readValue(data,
					new TypeReference<List<BankInfoBean>>() {
					});
		}

		return cr;
	}

	@Override
	public String getInputJson() {

		Map<String,String> inputD = new HashMap<String, String>();
		inputD.put("os", dvc_osv);
		inputD.put("tag", dev_tag);
	    inputD.put("userId", sub_uid);// 登录的user_id
		inputD.put("bankNo", bankNo);

		return JacksonUtil.toJSon(inputD);
	}
}

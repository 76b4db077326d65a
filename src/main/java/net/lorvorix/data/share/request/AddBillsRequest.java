/*
 * Posts a new bill to bills/addBills: the caller fills total, billsDesc and info on the public
 * fields, getInputMap adds the inherited userId, and the reply is read as AddBillsResponse.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.response.AddBillsResponse;

/**
 * 收款: makes a bill of total for the payer whose code was scanned.
 */
public class AddBillsRequest extends JavaCommonRequest {

	/**
	 * An amount kept as text and passed on as-is.
	 */
	public String total;
	public String billsDesc;
	public String info;// the payer's code

	public AddBillsRequest() {
		setMethodName("bills/addBills");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("total", total);
		param.put("billsDesc", billsDesc);
		param.put("info", info);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return JacksonUtil.readValue(json, AddBillsResponse.class);
	}
}

/*
 * Plays a red-packet draw through Member/packetPlay with the user id and the code, then fills a
 * RedLotteryResponse from the reply. The top-level play flag decides isContinue, and the data
 * object supplies the shop image, shop name, amount, tid and id.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class StartlotteryRequest extends CommonRequest {
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public StartlotteryRequest() {
		setMethodName("Member/packetPlay");
	}

	@Override
	public String getInputJson() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", sub_uid);
		params.put("code", code);
		return gson.toJson(params);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		RedLotteryResponse rlr = new RedLotteryResponse();
		JSONObject o = JSON.parseObject(json);
		// Only "continue" sets true; "over" and any other or missing value leave isContinue at its
		// default of false.
		if ("continue".equals(o.getString("play"))) {
			rlr.isContinue = true;
		} else if ("over".equals(o.getString("play"))) {
			rlr.isContinue = false;
		}
		JSONObject obj = ansyisCommonObjectResponse(rlr, json);
		if (obj != null) {
			rlr.shopImg = obj.getString("shopImg");
			// The shop name comes from the shopCompany key.
			rlr.shopName = obj.getString("shopCompany");
			rlr.total = obj.getDoubleValue("total");
			rlr.tid = obj.getString("tid");
			rlr.id = obj.getIntValue("id");
		}
		rlr.RequestSequenceId = RequestSequenceId;
		return rlr;
	}

}

/*
 * Asks Member/userInfoClient for the user's profile by sending only the user id, then copies
 * total, image, name, sex and qrCode from the reply object into a MinePageResponse stamped with
 * the sequence id.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.HashMap;

public class MinePageRequest extends CommonRequest {

	public MinePageRequest() {
		setMethodName("Member/userInfoClient");
	}

	@Override
	public String getInputJson() {
		// A local Gson builds the body here instead of the inherited gson.
		Gson json=new Gson();
		HashMap<String, Object> in=new HashMap<String, Object>();
		in.put("userId", this.sub_uid);
		return json.toJson(in);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		MinePageResponse mpr = new MinePageResponse();
		JSONObject jrr = ansyisCommonObjectResponse(mpr, json);
		mpr.setTotal(jrr.getString("total"));
		mpr.setImage(jrr.getString("image"));
		mpr.setName(jrr.getString("name"));
		mpr.setSex(jrr.getString("sex"));
		mpr.setQrCode(jrr.getString("qrCode"));
		mpr.RequestSequenceId = RequestSequenceId;
		return mpr;
	}

}

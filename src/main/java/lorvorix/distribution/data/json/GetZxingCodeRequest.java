/*
 * Fetches the user's code details from Member/getUserErMaInfo and maps them into a
 * NewAddGoodResponse. getInputJson sends sub_uid as user_id only when it is non-empty.
 * getOutputResponse branches on the reply's result field: it copies url and tid on "success", and
 * otherwise builds a CommonResponse with result 2 and the server's message.
 */
package lorvorix.distribution.data.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import lorvorix.distribution.data.json.response.NewAddGoodResponse;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

/**
 * 首页二维码请求接口
 */
public class GetZxingCodeRequest extends CommonRequest{

	public GetZxingCodeRequest() {
		setMethodName("Member/getUserErMaInfo");
	}

	@Override
	public String getInputJson() {
		Map<String, Object> param = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(sub_uid)) {
			param.put("user_id", sub_uid);
		}
		
		String body = gson.toJson(param);
		return body;
	}

	@Override
	public CommonResponse getOutputResponse(String paramStream) {
		if (paramStream==null) {
			return null;
		}
		String inputmeta = JSON.parseObject(paramStream).getString("result");
		CommonResponse cr;
		if ("success".equals(inputmeta)) {
			JSONObject inputData = JSON.parseObject(paramStream).getJSONObject("data");
			cr = new NewAddGoodResponse();
			if (inputData!=null) {
				try {
					((NewAddGoodResponse)cr).setUrl(inputData.getString("url"));
					((NewAddGoodResponse)cr).setId(inputData.getString("tid"));
					// The server's tid is stored through setId, and result becomes 1 only after
					// both fields are copied, so a throw in either leaves result at its default.
					cr.result = 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}else {
			cr = new CommonResponse();
			cr.result = 2;
			cr.ErrMsg = JSON.parseObject(paramStream).getString("message");
		}
		return cr;
	}

}

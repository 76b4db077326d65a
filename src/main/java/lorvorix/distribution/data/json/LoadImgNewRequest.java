/*
 * Handles the Free/saveImage image upload. getInputJson sends the inherited sub_uid as user_id
 * even when it is null or empty. getOutputResponse turns the reply into a LoadImgNewResponse
 * holding the url on "success", or into a CommonResponse with result 2 and the server message
 * otherwise.
 */
package lorvorix.distribution.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import lorvorix.distribution.data.json.response.LoadImgNewResponse;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

/**
 * 上传福利图片请求接口
 */
public class LoadImgNewRequest extends CommonRequest{

	public LoadImgNewRequest() { 
		setMethodName("Free/saveImage");
	}

	@Override
	public String getInputJson() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("user_id", sub_uid);
		String body=gson.toJson(param);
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
			cr = new LoadImgNewResponse();
			// When data is missing, the empty LoadImgNewResponse is returned with result left at
			// its default rather than 1.
			if (inputData!=null) {
				try {
					((LoadImgNewResponse)cr).setUrl(inputData.getString("url"));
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

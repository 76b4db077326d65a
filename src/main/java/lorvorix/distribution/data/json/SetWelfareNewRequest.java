/*
 * Creates a welfare offer through Free/saveFree from public fields the caller fills in. All seven
 * values, including the inherited sub_uid as user_id, are put in the map even when null. The reply
 * gives result 1 on "success" and 2 otherwise, and the server message is kept either way.
 */
package lorvorix.distribution.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

/**
 * 创建福利新增请求接口
 */
public class SetWelfareNewRequest extends CommonRequest{
	/**
	 * nums, startTime and endTime are held as strings and sent unchanged; no format is checked
	 * here.
	 */
	public String nums;
	public String startTime;
	public String name;
	public String src;
	public String  endTime;
	public String info;

	public SetWelfareNewRequest() {
		setMethodName("Free/saveFree");
	}

	@Override
	public String getInputJson() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("user_id", sub_uid);
		param.put("name", name);
		param.put("src", src);//图片路径
		param.put("nums", nums);
		param.put("startTime", startTime);
		param.put("endTime", endTime);
		param.put("info", info);
		String body = gson.toJson(param);
		return body;
	}

	@Override
	public CommonResponse getOutputResponse(String paramStream) {
		if (paramStream==null) {
			return null;
		}
		CommonResponse cr = new CommonResponse();
		JSONObject data = JSON.parseObject(paramStream);
		if ("success".equals(data.getString("result"))) {
			cr.result=1;
			cr.ErrMsg=data.getString("message");
		}else {
			cr.result=2;
			cr.ErrMsg=data.getString("message");
		}
		return cr;
	}

}

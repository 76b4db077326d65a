/*
 * Requests order count, day and money figures from Shop/orderCount, sending the inherited sub_uid
 * under shopId and the inherited action under act. getOutputResponse does not look at the result
 * field; it parses the data text and fills a DataReportPageResponse. A parse failure is caught and
 * the partly filled response is still returned, while a null reply returns null.
 */
package lorvorix.distribution.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import lorvorix.distribution.data.json.response.DataReportPageResponse;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

/**
 * 新 日报统计数据
 */
public class NewReportCountRequest extends CommonRequest{

	public NewReportCountRequest() {
		setMethodName("Shop/orderCount");
	}

	@Override
	public String getInputJson() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("shopId", sub_uid);
		param.put("act", action);
		String body = gson.toJson(param);
		return body;
	}

	@Override
	public CommonResponse getOutputResponse(String paramStream) {
		if (paramStream==null) {
			return null;
		}
		DataReportPageResponse ulr;
		String inputData=JSON.parseObject(paramStream).getString("data");
		ulr=new DataReportPageResponse();
			try {
				JSONObject jo=JSON.parseObject(inputData);
				ulr.setOrder(jo.getString("order"));
				ulr.setDay(jo.getString("day"));
				ulr.setMoney(jo.getString("money"));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		return ulr;
	}

}

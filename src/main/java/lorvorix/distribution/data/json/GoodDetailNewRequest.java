/*
 * Loads one goods record for editing from Goods/editgoods, sending goodsId as given even when
 * null. getOutputResponse returns a GoodDetailNewResponse holding the parsed Good only when result
 * is "success". For any other result or any parse failure it returns null.
 */
package lorvorix.distribution.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import lorvorix.distribution.data.json.response.GoodDetailNewResponse;
import net.lorvorix.app.mainPage.bean.Good;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

/**
 * 新增编辑商品详情请求接口
 */
public class GoodDetailNewRequest extends CommonRequest{
	/**
	 * Has no setter; the caller assigns it directly before getInputJson runs.
	 */
	public String goodsId;

	public GoodDetailNewRequest() {
		setMethodName("Goods/editgoods");
	}

	@Override
	public String getInputJson() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("goodsId", goodsId);
		String body = gson.toJson(param);
		return body;
	}

	@Override
	public CommonResponse getOutputResponse(String paramStream) {
		if (paramStream==null) {
			return null;
		}
		CommonResponse agr=null;
		try {
			JSONObject data=JSON.parseObject(paramStream);
			if ("success".equals(data.getString("result"))) {
				agr = new GoodDetailNewResponse();
				// goods is read as text and parsed a second time into Good; a missing data object
				// throws here, and the catch then makes the method return null.
				Good go=JSON.parseObject(data.getJSONObject("data").getString("goods"), Good.class);
				((GoodDetailNewResponse)agr).setGoo(go);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return agr;
	}

}

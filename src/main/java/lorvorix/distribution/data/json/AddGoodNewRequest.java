/*
 * Builds the body for the "Goods/addgoods" call from the public fields and turns the reply into an
 * AddGoodNewResponse holding one parsed Good. Callers fill the fields, call getInputJson, and then
 * pass the raw reply text to getOutputResponse.
 */
package lorvorix.distribution.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lorvorix.distribution.data.json.response.AddGoodNewResponse;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;
import net.lorvorix.app.mainPage.bean.Good;

public class AddGoodNewRequest extends CommonRequest {
	public List<String> goodsImgs = new ArrayList<String>();
	public String shopPrice;
	public String goodsName;
	public String goodsDesc;
	public String goodsId;
	public int goodCateID;
	public String goodUnit;
	
	public AddGoodNewRequest() {
		super();
		this.setMethodName("Goods/addgoods");
	}
	
	@Override
	public String getInputJson() {
		// Several map keys differ from the field names: shopPrice goes out as goodsPrice,
		// goodCateID as goodsCats, goodUnit as goodsUnit, and the inherited sub_uid as shopId.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("goodsId", goodsId);
		param.put("shopId", sub_uid);
		param.put("goodsName", goodsName);
		param.put("goodsPrice", shopPrice);
		param.put("goodsImgs", goodsImgs);
		param.put("goodsDesc", goodsDesc);
		param.put("goodsCats", goodCateID);
		param.put("goodsUnit", goodUnit);
		return gson.toJson(param);
	}

	@Override
	public CommonResponse getOutputResponse(String paramStream) {
		if (paramStream == null) {
			return null;
		} else {
			AddGoodNewResponse agr = null;
			try {
				JSONObject data = JSON.parseObject(paramStream);
				// Any result other than "success" gives null, and so does a parse failure before
				// the response exists. If the exception comes after the response is created, the
				// response is returned without a Good.
				if ("success".equals(data.getString("result"))) {
					agr = new AddGoodNewResponse();
					Good go =  JSON.parseObject(data.getJSONObject("data").getString("goods"), Good.class);
					agr.setGoo(go);
				}
				return agr;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return agr;
		}
	}

}

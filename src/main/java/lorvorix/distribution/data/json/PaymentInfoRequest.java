/*
 * Submits a bill to Member/bills and reads back its status. Each of shopId, total, des and info is
 * sent only when non-empty, so a request with all four empty serializes an empty map. On a
 * "success" reply with data, a PaymentStatusResponse receives total, shopName, status, message and
 * tid, and result becomes 1 only after all five are copied. Any other result gives a
 * CommonResponse with result 2 and the reply's message.
 */
package lorvorix.distribution.data.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.lorvorix.app.data.json.PaymentStatusResponse;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

/**
 * 支付信息请求接口
 */
public class PaymentInfoRequest extends CommonRequest{
	public String shopId;
	/**
	 * Sent as the text the caller set; no number formatting is applied here.
	 */
	public String total;
	public String des;
	public String info;
	public PaymentInfoRequest() {
		setMethodName("Member/bills");
	}

	@Override
	public String getInputJson() {
		Map<String, Object> param = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(des)) {
			param.put("des", des);
		} 
		if (!TextUtils.isEmpty(shopId)) {
			param.put("shopId", shopId);
		}
		if (!TextUtils.isEmpty(total)) {
			param.put("total", total);
		}
		if (!TextUtils.isEmpty(info)) {
			param.put("info", info);
		}
		String  body = gson.toJson(param);
		return body;
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		if (json==null) {
			return null;
		}
		String result = JSON.parseObject(json).getString("result");
		CommonResponse cr;
		if ("success".equals(result)) {
			JSONObject inputData = JSON.parseObject(json).getJSONObject(
					"data");
			cr = new PaymentStatusResponse();
			// With no data object, the success branch returns a PaymentStatusResponse with no
			// fields set and result at its default.
			if (inputData!=null) {
				try {
					((PaymentStatusResponse)cr).setTotal(inputData.getString("total"));
					((PaymentStatusResponse)cr).setShopName(inputData.getString("shopName"));
					((PaymentStatusResponse)cr).setStatus(inputData.getString("status"));
					((PaymentStatusResponse)cr).setMessage(inputData.getString("message"));
					((PaymentStatusResponse)cr).setTid(inputData.getString("tid"));
					cr.result = 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			cr = new CommonResponse();
			cr.result = 2;
			cr.ErrMsg = JSON.parseObject(json).getString("message");
		}
		return cr;
	}

}

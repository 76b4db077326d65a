/*
 * Calls Goods/orderPay with the user id and sub_pwd under the orderId key; a null reply yields
 * null, otherwise a CommonResponse stamped with the sequence id and filled by
 * ansyisCommonObjectResponse.
 */
package net.lorvorix.app.data.json;

import java.util.HashMap;

public class OrderRePayRequest extends CommonRequest {

    public OrderRePayRequest()
    {
    	setMethodName("Goods/orderPay");
    }
	@Override
	public String getInputJson() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", sub_uid);
		param.put("orderId", this.sub_pwd);
		return gson.toJson(param);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		CommonResponse cr;
		if (json == null)
		{
			cr = null;
		}
		else
		{
			cr = new CommonResponse();
			cr.RequestSequenceId = RequestSequenceId;
			ansyisCommonObjectResponse(cr, json);
		}
		return cr;
	}

}

/*
 * Sends the user id and the order id from the public id field to Member/orderCancel; a null reply
 * yields null, otherwise a CommonResponse stamped with the sequence id and filled by
 * ansyisCommonObjectResponse.
 */
package net.lorvorix.app.data.json;

import java.util.HashMap;

public class OrderCancelRequest extends CommonRequest {
	public String id;
    public OrderCancelRequest()
    {
        setMethodName("Member/orderCancel");
    }
	@Override
	public String getInputJson() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", sub_uid);
		param.put("id", id);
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

/*
 * Saves a delivery address by mapping the fields of bean onto the server's key names. It returns a
 * CommonResponse carrying this request's RequestSequenceId.
 */
package net.lorvorix.app.data.json;

import java.util.HashMap;
import java.util.Map;

import net.lorvorix.app.bean.UserAdressBean;

public class UpdateMineAddressRequest extends CommonRequest {

	public UserAdressBean bean;
	
	public UpdateMineAddressRequest() {
		setMethodName("Goods/orderAddressSave");
	}
	
	@Override
	public String getInputJson() {
		// bean must be set before serialising, or this method throws a NullPointerException;
		// areaId1 to areaId3 go out as province, city and county, postCode as zipcode, and
		// isDefault as is_default.
		Map<String, String> m = new HashMap<String, String>();
		m.put("userId", sub_uid);
		m.put("id", bean.addressId);
		m.put("phone", bean.userPhone);
		m.put("name", bean.userName);
		m.put("address", bean.address);
		m.put("province", bean.areaId1);
		m.put("city", bean.areaId2);
		m.put("county", bean.areaId3);
		m.put("zipcode", bean.postCode);
		m.put("is_default", bean.isDefault);
		return gson.toJson(m);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		CommonResponse cr = new CommonResponse();
		ansyisCommonObjectResponse(cr, json);
		cr.RequestSequenceId = RequestSequenceId;
		return cr;
	}
	
}

/*
 * Adds a delivery address for the user. Bean fields are copied into the request body under the
 * server's key names, and the reply is read only for result and message.
 */
package net.lorvorix.app.data.json;

import java.util.HashMap;
import java.util.Map;

import net.lorvorix.app.bean.UserAdressBean;

public class AddMineAddressRequest extends CommonRequest {
    public UserAdressBean bean;

    public AddMineAddressRequest() {
        setMethodName("Goods/orderAddressAdd");
    }
    @Override
    public String getInputJson() {
        // bean must be set before this call; province, city and county take the bean's three area
        // ids in that order.
        Map<String, String> in = new HashMap<String, String>();
        in.put("userId", sub_uid);
        in.put("phone", bean.userPhone);
        in.put("name", bean.userName);
        in.put("address", bean.address);
        in.put("province", bean.areaId1);
        in.put("city", bean.areaId2);
        in.put("county", bean.areaId3);
        in.put("zipcode", bean.postCode);
        in.put("is_default", bean.isDefault);
        return gson.toJson(in);
    }

    @Override
    public CommonResponse getOutputResponse(String json) {
        CommonResponse cr = new CommonResponse();
        ansyisCommonObjectResponse(cr, json);
        return cr;
    }

}

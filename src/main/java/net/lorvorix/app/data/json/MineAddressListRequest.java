/*
 * Builds the address list call for "Goods/orderAddressList": sub_uid is sent as "userId" together
 * with p as text. Each object in the reply array becomes a UserAdressBean appended to the
 * AddressResponse list, and the paging data is then read from the same reply.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.lorvorix.app.bean.UserAdressBean;

/**
 * 获取我得地址列表
 */
public class MineAddressListRequest extends CommonRequest {
    public MineAddressListRequest() {
        super();
        this.setMethodName("Goods/orderAddressList");
    }

    @Override
    public String getInputJson() {
        Map<String, String> in = new HashMap<String, String>();
        in.put("userId", sub_uid);
        in.put("p", p + "");
        return gson.toJson(in);
    }

    @Override
    public CommonResponse getOutputResponse(String jsonObj) {
        AddressResponse adr = new AddressResponse();
        JSONArray arry = ansyisCommonArrayResponse(adr,
                jsonObj);
        // When no array comes back, the list stays as it is, but the response is still returned.
        if (arry != null) {
            UserAdressBean bean=null;
            for (Object object : arry) {
                // Null entries are skipped; any other entry must be a JSON object or the cast
                // throws and JsonNetwork reports failure.
                if (object != null) {
                    bean=new UserAdressBean();
                    JSONObject obj = (JSONObject) object;
                    bean.address=obj.getString("address");
                    bean.userName=obj.getString("name");
                    bean.userPhone=obj.getString("phone");
                    bean.addressId=obj.getString("id");
                    bean.areaId1=obj.getString("province");
                    bean.areaId2=obj.getString("city");
                    bean.areaId3=obj.getString("county");
                    bean.addressId=obj.getString("id");
                    bean.postCode=obj.getString("zipcode");
                    bean.isDefault=obj.getString("is_default");
                    adr.list.add(bean);
                }
            }
        }
        // JsonNetwork sets this id again after parsing, so both values match.
        adr.RequestSequenceId = this.RequestSequenceId;
        ansyisCommonObjectPage(adr,
                jsonObj);
        return adr;
    }

}

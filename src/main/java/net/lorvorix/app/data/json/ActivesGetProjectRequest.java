/*
 * Queries the activities a shop can join. The input sends sub_uid as the shop id, and the output
 * turns the server's data array into items with id, price and item text.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询可以参加的活动项目请求
 * 
 */
public class ActivesGetProjectRequest extends CommonRequest {

    public ActivesGetProjectRequest() {
        setMethodName("Index/getProjectClient");
    }

    @Override
    public String getInputJson() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("shopId", sub_uid);
        return gson.toJson(params);
    }

    @Override
    public CommonResponse getOutputResponse(String json) {
        ActivesGetProjectResponse alr = new ActivesGetProjectResponse();
        // This is null unless the result is success, so a failed call yields a response holding
        // only result and message.
        JSONArray arry = ansyisCommonArrayResponse(alr, json);
        if (arry == null) {
            return alr;
        }
        try {
            for (Object object : arry) {
                if (object != null) {
                    ActivitesGetProjectItem item = new ActivitesGetProjectItem();
                    JSONObject ob = (JSONObject) object;
                    item.id = ob.getIntValue("id");
                    item.price = ob.getString("price");
                    item.item = ob.getString("item");
                    alr.data.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading the items, such as an entry that fails the JSONObject
            // cast, makes the method return null rather than a partial list.
            alr = null;
        }
        return alr;
    }

}

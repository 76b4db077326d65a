/*
 * Builds the body for the "Index/getConvenienceClient" request and turns its reply into a
 * HomeCareShopListResponse. Callers set the public fields. getInputJson serialises the fields that
 * fit the chosen locateType, plus any non-empty filters. getOutputResponse turns the reply's array
 * into HomeCareShopListItem entries, then copies paging and the sequence id.
 */
package net.lorvorix.app.data.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeCareShopListRequest  extends CommonRequest {

    /**
     * locateType : 2,
     * //1表示根据gps,参数:longitude、latitude;2表示根据城市,参数:city
     */
    public int locateType;
    /**
     * 经度
     */
    public String longitude;
    /**
     * 纬度
     */
    public String latitude;
    /**
     * 城市
     */
    public String city;

    /**
     * 范围
     */
    public String radius;
    /**
     * 类型id
     */
    public String typeId;
    /**
     * 页码
     */
    public int p;

    public HomeCareShopListRequest() {
        setMethodName("Index/getConvenienceClient");
    }

    @Override
    public String getInputJson() {
        Map<String, Object> in = new HashMap<String, Object>();
        in.put("locateType", locateType);
        // locateType 1 sends the coordinates and 2 sends the city. Any other value sends neither,
        // so the body then holds only locateType, the set filters and p.
        if (locateType == 1) {
            in.put("longitude", longitude);
            in.put("latitude", latitude);
        } else if (locateType == 2) {
            in.put("city", city);
        }

        // A null or empty filter is left out rather than sent blank. For example, radius "5" with
        // typeId null adds "radius" but no "typeId".
        if (!TextUtils.isEmpty(radius))
            in.put("radius", radius);
        if (!TextUtils.isEmpty(typeId))
            in.put("typeId", typeId);

        in.put("p", p);
        String request = gson.toJson(in);
        return request;
    }

    @Override
    public CommonResponse getOutputResponse(String json) {
        HomeCareShopListResponse hlr = new HomeCareShopListResponse();
        JSONArray arry = ansyisCommonArrayResponse(hlr, json);
        if (arry != null) {
            // Each non-null element is cast to JSONObject, so it must be an object. Null elements
            // are skipped, and a missing integer key reads as 0 through getIntValue.
            for (Object element : arry) {
                if (element != null) {
                    HomeCareShopListItem item = new HomeCareShopListItem();
                    JSONObject obj = (JSONObject) element;
                    item.shopId = obj.getIntValue("shopId");
                    item.shopName = obj.getString("shopName");
                    item.shopImg = obj.getString("shopImg");
                    item.shopAddress = obj.getString("shopAddress");
                    item.shopTel = obj.getString("shopTel");
                    JSONArray arrys = obj.getJSONArray("projectItem");
                    // projectItem is assigned only when the array exists and has entries. Null
                    // entries are dropped, and the rest are kept as their toString text.
                    if (arrys != null && arrys.size() != 0){
                        List<String> strs = new ArrayList<String>();
                        for (Object element_t : arrys) {
                            if (element_t != null) {
                              strs.add(element_t.toString());
                            }
                        }
                        item.projectItem = strs;
                    }
                    item.beginTime = obj.getString("beginTime");
                    item.endTime = obj.getString("endTime");
                    item.maxNum = obj.getIntValue("maxNum");
                    hlr.data.add(item);
                }
            }
        }
        // Paging is read after the items, whether or not an array came back.
        ansyisCommonObjectPage(hlr, json);
        hlr.RequestSequenceId =  RequestSequenceId;
        return hlr;
    }
}

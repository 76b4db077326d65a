/*
 * Fetches the checkup report of the appointment whose id is in sub_pwd. It copies the report's
 * header fields and measured items into a CheckupReportResponse.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.lorvorix.app.domain.AppointmentProject;

public class CheckupReportRequset extends  CommonRequest{

    public CheckupReportRequset() {
        setMethodName("Index/getReportClient");
    }
    @Override
    public String getInputJson() {
        Map<String,String> in=new HashMap<String, String>();
        in.put("appointmentId", sub_pwd);
        return gson.toJson(in);
    }

    @Override
    public CommonResponse getOutputResponse(String json) {
        CheckupReportResponse cr=new CheckupReportResponse();
        JSONObject obj=ansyisCommonObjectResponse(cr, json);
        // When data is absent, the response carries only result and message.
        // ansyisCommonObjectResponse returns data even on a failed result, so a failure that still
        // has data fills the fields.
        if (obj == null) {
            return cr;
        }
        // getIntValue gives 0 when id is missing.
        cr.id=obj.getIntValue("id");
        cr.reportDesc=obj.getString("reportDesc");
        cr.addTime=obj.getString("addTime");
        cr.addPeople=obj.getString("addPeople");
        cr.tel=obj.getString("tel");
        cr.visitTime=obj.getString("visitTime");
        cr.name=obj.getString("name");
        cr.sex=obj.getString("sex");
        cr.age=obj.getString("age");
        cr.phone=obj.getString("phone");
        cr.address=obj.getString("address");
        JSONArray arry=obj.getJSONArray("reportData");
        // Each non-null entry of reportData becomes an AppointmentProject, with the server's item
        // stored as name and val as value; a missing array leaves the list empty.
        if (arry != null)
        for (Object object : arry) {
            if(object!=null){
                AppointmentProject pro=new AppointmentProject();
                JSONObject o=(JSONObject) object;
                pro.id=o.getIntValue("id");
                pro.name=o.getString("item");
                pro.value=o.getString("val");
                pro.unit=o.getString("unit");
                cr.reportData.add(pro);
            }
        }
        return cr;
    }

}

/*
 * Loads the home-care projects offered by the shop identified by sub_uid from "Actives/getProject"
 * and returns them as HomeCareProject objects in a GetHomeCareProjectListResponse. These are the
 * same project objects that appear inside each appointment of GetHomeCareListNewRequest, but here
 * each one also carries an isChecked value.
 */
package lorvorix.distribution.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lorvorix.distribution.data.json.response.GetHomeCareProjectListResponse;
import lorvorix.distribution.dataprovider.domain.HomeCareProject;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

public class GetHomeCareProjectListRequest extends CommonRequest {
    public GetHomeCareProjectListRequest() {
        super();
        this.setMethodName("Actives/getProject");
    }

    @Override
    public String getInputJson() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("shopId", sub_uid);
        return gson.toJson(param);
    }

    @Override
    public CommonResponse getOutputResponse(String paramStream) {
        // A null reply gives null. Otherwise a response is always built, with result 1 when the
        // reply's result is "success" and 2 for any other value.
        if (paramStream == null) {
            return null;
        } else {
            GetHomeCareProjectListResponse cr = new GetHomeCareProjectListResponse();
            JSONObject object = JSON.parseObject(paramStream);
            if (object.getString("result").equals("success")) {
                JSONArray data=object.getJSONArray("data");
                List<HomeCareProject> mHomeCareProjectList=new ArrayList<>();
                // Each element of data becomes one project, in reply order. A missing id or
                // isChecked reads as 0 and a missing price as 0.0, while a missing item name stays
                // null.
                for(int i=0;i<data.size();i++){
                    HomeCareProject mHomeCareProject=new HomeCareProject();
                    mHomeCareProject.setId(data.getJSONObject(i).getIntValue("id"));
                    mHomeCareProject.setItem(data.getJSONObject(i).getString("item"));
                    mHomeCareProject.setPrice(data.getJSONObject(i).getDoubleValue("price"));
                    mHomeCareProject.setIsChecked(data.getJSONObject(i).getIntValue("isChecked"));
                    mHomeCareProjectList.add(mHomeCareProject);
                }
                cr.setHomeCareProjectList(mHomeCareProjectList);
                cr.result=1;
                cr.ErrMsg = JSON.parseObject(paramStream).getString("message");
            } else {
                cr.result = 2;
                cr.ErrMsg = JSON.parseObject(paramStream).getString("message");
            }
            return cr;

        }
    }
}

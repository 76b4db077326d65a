/*
 * Loads a page of home-care appointments for the shop from "Appointment/AppointmentListClient" and
 * converts the reply into BookInfo objects inside a GetHomeCareListNewResponse. Each BookInfo
 * carries its own list of HomeCareProject items. The request sends the shop id from sub_uid, the
 * status filter, an id and the inherited page number p. The response also records the current and
 * next page from the reply's page object, which callers can use to ask for more.
 */
package lorvorix.distribution.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lorvorix.distribution.data.json.response.GetHomeCareListNewResponse;
import lorvorix.distribution.dataprovider.domain.BookInfo;
import lorvorix.distribution.dataprovider.domain.HomeCareProject;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

public class GetHomeCareListNewRequest extends CommonRequest {

    public String status;
    public int id;

    public GetHomeCareListNewRequest() {
        super();
        this.setMethodName("Appointment/AppointmentListClient");
    }

    @Override
    public String getInputJson() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("shopId", sub_uid);
        param.put("status",status);
        param.put("id",id);
        param.put("p",p);
        return gson.toJson(param);
    }

    @Override
    public CommonResponse getOutputResponse(String paramStream) {
        // A null reply returns null rather than a response object, so callers must check before
        // reading result.
        if (paramStream == null) {
            return null;
        } else {
            GetHomeCareListNewResponse cr = new GetHomeCareListNewResponse();
            JSONObject object = JSON.parseObject(paramStream);
            // Success is judged by the reply's result text. The success branch expects data to be
            // an array and page to be an object.
            if (object.getString("result").equals("success")) {
                JSONArray data=object.getJSONArray("data");
                List<BookInfo> mBookInfoList=new ArrayList<>();
                // Each element of data becomes one BookInfo, in reply order. Numeric fields use
                // getIntValue and getDoubleValue, so a missing age, status or total becomes 0,
                // while missing text fields become null.
                for(int i=0;i<data.size();i++){
                    BookInfo mBookInfo=new BookInfo();
                    mBookInfo.setId(data.getJSONObject(i).getIntValue("id"));
                    mBookInfo.setName(data.getJSONObject(i).getString("name"));
                    mBookInfo.setAge(data.getJSONObject(i).getIntValue("age"));
                    mBookInfo.setSex(data.getJSONObject(i).getString("sex"));
                    mBookInfo.setPhone(data.getJSONObject(i).getString("phone"));
                    mBookInfo.setDistance(data.getJSONObject(i).getString("distance"));
                    mBookInfo.setVisitTime(data.getJSONObject(i).getString("visitTime"));
                    mBookInfo.setCheckTime(data.getJSONObject(i).getString("checkTime"));
                    mBookInfo.setCheckedTime(data.getJSONObject(i).getString("checkedTime"));
                    mBookInfo.setCompletedTime(data.getJSONObject(i).getString("completedTime"));
                    mBookInfo.setPayTime(data.getJSONObject(i).getString("payTime"));
                    mBookInfo.setStatus(data.getJSONObject(i).getIntValue("status"));
                    mBookInfo.setShopName(data.getJSONObject(i).getString("shopName"));
                    mBookInfo.setTotal(data.getJSONObject(i).getDoubleValue("total"));
                    mBookInfo.setAddress(data.getJSONObject(i).getString("address"));
                    mBookInfo.setRemarks(data.getJSONObject(i).getString("remarks"));
                    mBookInfo.setCompletedReason(data.getJSONObject(i).getString("completedReason"));
                    List<HomeCareProject> projectIdsList = new ArrayList<HomeCareProject>();

                    // Every appointment is read with a projectIds array. Each entry gives the
                    // project's id, price and item name, and the projects are kept in reply order.
                    JSONArray objectArray=data.getJSONObject(i).getJSONArray("projectIds");
                    for(int j=0;j<objectArray.size();j++){
                        HomeCareProject projectIds=new HomeCareProject();
                        projectIds.setId(objectArray.getJSONObject(j).getIntValue("id"));
                        projectIds.setPrice(objectArray.getJSONObject(j).getDoubleValue("price"));
                        projectIds.setItem(objectArray.getJSONObject(j).getString("item"));
                        projectIdsList.add(projectIds);
                    }
                    mBookInfo.setProjectIds(projectIdsList);
                    mBookInfoList.add(mBookInfo);
                }
                cr.setmBookInfo(mBookInfoList);
                // Both values come from the top-level page object; for example,
                // {"page":2,"nextpage":3} sets page 2 and nextpage 3.
                cr.setPage(object.getJSONObject("page").getIntValue("page"));
                cr.setNextpage(object.getJSONObject("page").getIntValue("nextpage"));
                // As in the other requests, result 1 marks success and 2 failure. In both branches
                // ErrMsg is the reply's message, read by parsing the text again.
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

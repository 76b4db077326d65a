/*
 * Asks "Member/moneyList" for one page of the member's money records and parses the reply into a
 * GetMoneyListResponse of GetMoneyListItem entries. The page number is taken from actionex. The
 * result is null for a null reply or when result is not "success".
 */
package net.lorvorix.app.data.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class IncomeStatementRequest  extends CommonRequest {

    private int actionex;
    public IncomeStatementRequest() {
        setMethodName("Member/moneyList");
    }

    public int getActionex() {
        return actionex;
    }

    public void setActionex(int actionex) {
        this.actionex = actionex;
    }


    @Override
    public String getInputJson() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        // user_id is sent only when sub_uid is non-empty, and p always carries actionex.
        if (!TextUtils.isEmpty(sub_uid))
            param.put("user_id", sub_uid);
        param.put("p",actionex);
        String res = gson.toJson(param);
        return res;
    }

    @Override
    public CommonResponse getOutputResponse(String json) {
        GetMoneyListResponse glr = null;
        if(json == null){
        }else{
            try {
                JSONObject data = JSON.parseObject(json);
                if ("success".equals(data.getString("result"))) {
                    glr = new GetMoneyListResponse();
                    // page and nextpage are read as strings from the nested "page" object and then
                    // parsed. A blank value leaves the field at its default, while a missing
                    // object or a non-numeric value throws into the catch below.
                    String page = data.getJSONObject("page").getString("page");
                    if(!TextUtils.isEmpty(page)){
                        glr.page = Integer.valueOf(page);
                    }

                    String nextPage = data.getJSONObject("page").getString("nextpage");
                    if (!TextUtils.isEmpty(nextPage)){
                        glr.nextpage = Integer.valueOf(nextPage);
                    }

                    JSONArray jr = data.getJSONArray("data");
                    if(jr!=null){
                        int len = jr.size();
                        // Null entries are skipped, and every other entry must be an object
                        // because it is cast directly. id becomes 0 when it is absent.
                        for (int k = 0; k < len; k++) {
                            if(jr.get(k)!=null){
                                JSONObject obj = (JSONObject) jr.get(k);
                                 GetMoneyListItem gmli = new GetMoneyListItem();
                                 gmli.id = obj.getIntValue("id");
                                 gmli.money = obj.getString("money");
                                 gmli.addtime = obj.getString("addtime");
                                 gmli.message = obj.getString("message");
                                glr.data.add(gmli);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions are printed and swallowed. A failure before the success check returns
                // null, while a failure after it returns the partly filled response.
                e.printStackTrace();
            }
        }
            return glr;
    }
}

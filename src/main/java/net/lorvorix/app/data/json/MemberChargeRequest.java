/*
 * Builds the charge call for "Member/charge": sub_uid goes out as "user_id", sub_pwd as "money"
 * and paytype as a decimal string, and the reply's "bn" and "tn" values are copied into the
 * response.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值
 */
public class MemberChargeRequest extends CommonRequest {
    public MemberChargeRequest() {
        this.setMethodName("Member/charge");
    }

    /**
     * Sent as text by getInputJson; stays 0 when never set.
     */
    private int paytype;

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    @Override
    public String getInputJson() {
        Map<String, String> in = new HashMap<String, String>();
        in.put("user_id", sub_uid);
        in.put("money", sub_pwd);
        in.put("paytype", paytype + "");
        return gson.toJson(in);
    }

    @Override
    public CommonResponse getOutputResponse(String jsonObj) {
        CommonResponse cr = new CommonResponse();
        // The returned object is read only for the two string fields below.
        JSONObject arry = ansyisCommonObjectResponse(cr,
                jsonObj);
        try {
            cr.serverRetrunString = arry.getString("bn");
            cr.tn=arry.getString("tn");
        } catch (Exception e) {
            e.printStackTrace();
            // A null return sends JsonNetwork to its failed response, so any error reading the
            // reply object ends as RESULT_FAILED.
            cr = null;
        }
        return cr;
    }

}

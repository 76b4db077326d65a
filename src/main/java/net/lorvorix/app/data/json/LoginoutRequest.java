/*
 * Builds the logout call for "Member/loginOutClient": sub_uid is sent as "userId", and the decoded
 * reply's "result" and "message" become the response's result and ErrMsg.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LoginoutRequest extends CommonRequest {

    public LoginoutRequest() {
        super();
        this.setMethodName("Member/loginOutClient");
    }

    @Override
    public String getInputJson() {
        Map<String, String> in = new HashMap<String, String>();
        in.put("userId", sub_uid);
        return gson.toJson(in);
    }

    @Override
    public CommonResponse getOutputResponse(String jsonObj) {
        CommonResponse cr = new CommonResponse();
        JSONObject RespObj = JSON.parseObject(jsonObj);
        // Only the exact string "success" counts; a missing or different value gives 2, which
        // JsonNetwork keeps as RESULT_FAILED instead of overwriting it with success.
        if ("success".equals(RespObj.getString("result"))) {
            cr.result = 1;
            cr.ErrMsg = RespObj.getString("message");
        } else {
            cr.result = 2;
            cr.ErrMsg = RespObj.getString("message");
        }
        return cr;
    }

}

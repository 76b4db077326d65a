/*
 * Sends a fans-setting call for a user and a shop, and reduces the reply to a result code and
 * message.
 */
package net.lorvorix.app.data.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class AttentionConfirmRequest extends CommonRequest {
    public AttentionConfirmRequest() {
        setMethodName("Index/setFansClient");
    }
    
    @Override
    public String getInputJson() {
        HashMap<String, Object> param = new HashMap<String, Object>();
      //用户的id
        if (!TextUtils.isEmpty(sub_uid)) {
            param.put("userId", sub_uid);
        } 
      //商家的id
        if (!TextUtils.isEmpty(sub_pwd)) {
            param.put("shopId", sub_pwd);
        } 
        if (!TextUtils.isEmpty(action)) {
            param.put("handle", action);
        }  
        // dvc_type defaults to "--", which is non-empty, so tag is sent unless the caller clears
        // it.
        if (!TextUtils.isEmpty(dvc_type)) {
            param.put("tag", dvc_type);
        }
        return gson.toJson(param);
    }
    
    @Override
    public CommonResponse getOutputResponse(String json) {
        CommonResponse cr = null;
        // A null reply yields a null response. Otherwise result is 1 for "success" and 2 for
        // anything else, with message copied in both cases.
        if (json == null) {
        } else {
            cr = new CommonResponse();
            String result = JSON.parseObject(json).getString("result");
            if ("success".equals(result)) {
                cr.result = 1;
                cr.ErrMsg = JSON.parseObject(json).getString("message");
            } else {
                cr.result = 2;
                cr.ErrMsg = JSON.parseObject(json).getString("message");
            }
        }
        return cr;
    }
}

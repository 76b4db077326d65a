/*
 * Asks "Member/billsUserInfo" for the billing summary of the member given by sub_uid, which is
 * sent as tid only when it is non-empty. It returns a PaymentStatusResponse holding total, shop
 * name, status, message and tid as strings.
 */
package lorvorix.distribution.data.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import net.lorvorix.app.data.json.PaymentStatusResponse;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

public class GetPaymentInfoRequest extends CommonRequest {
    public GetPaymentInfoRequest() {
        super();
        this.setMethodName("Member/billsUserInfo");
    }

    @Override
    public String getInputJson() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        if(!TextUtils.isEmpty(sub_uid)) {
            param.put("tid", sub_uid);
        }
        return gson.toJson(param);
    }

    @Override
    public CommonResponse getOutputResponse(String paramStream) {
        if (paramStream == null) {
            return null;
        } else {
            // The declared type is CommonResponse because the failure branch builds a plain
            // CommonResponse, while success builds the richer PaymentStatusResponse.
            CommonResponse cr;
            String result= JSON.parseObject(paramStream).getString("result");
            if ("success".equals(result)) {
                JSONObject inputData= JSON.parseObject(paramStream).getJSONObject("data");
                PaymentStatusResponse response=new PaymentStatusResponse();
                cr=response;
                // When result is success but data is missing, the PaymentStatusResponse is
                // returned without result being set here. If a getter or setter throws, the
                // exception is printed and result stays unset, so result 1 is reached only after
                // all five fields are copied.
                if(inputData!=null){
                    try {
                        response.setTotal(inputData.getString("total"));
                        response.setShopName(inputData.getString("shopName"));
                        response.setStatus(inputData.getString("status"));
                        response.setMessage(inputData.getString("message"));
                        response.setTid(inputData.getString("tid"));
                        response.result=1;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }else {
                cr=new CommonResponse();
                cr.result=2;
                cr.ErrMsg= JSON.parseObject(paramStream).getString("message");
            }
            return cr;
        }
    }

}

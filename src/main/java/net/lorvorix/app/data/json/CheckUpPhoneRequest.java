/*
 * Asks the server to check a phone number set through setPhone. The reply gives only a result code
 * and message, plus the request's sequence id.
 */
package net.lorvorix.app.data.json;

import java.util.HashMap;
import java.util.Map;

public class CheckUpPhoneRequest extends CommonRequest {
    private String phone;

    public CheckUpPhoneRequest() {
        setMethodName("Member/checkPhone");
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getInputJson() {
        Map<String, String> in = new HashMap<String, String>();
        // phone must be set through setPhone before the body is built.
        in.put("phone", phone);
        return gson.toJson(in);
    }

    @Override
    public CommonResponse getOutputResponse(String json) {
        CommonResponse cr = new CommonResponse();
        ansyisCommonObjectResponse(cr, json);
        cr.RequestSequenceId = RequestSequenceId;
        return cr;
    }
}

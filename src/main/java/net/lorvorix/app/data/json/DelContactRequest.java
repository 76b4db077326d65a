/*
 * Deletes the contact whose id is held in sub_uid and sent as id; the reply is read only for
 * result and message, with no sequence id copied.
 */
package net.lorvorix.app.data.json;

import java.util.HashMap;
import java.util.Map;

public class DelContactRequest extends CommonRequest{

    public DelContactRequest() {
        setMethodName("Appointment/delContactClient");
    }
    @Override
    public String getInputJson() {
        Map<String,String> in=new HashMap<String, String>();
        in.put("id", sub_uid);
        return gson.toJson(in);
    }

    @Override
    public CommonResponse getOutputResponse(String json) {
        CommonResponse cr=new CommonResponse();
        ansyisCommonObjectResponse(cr, json);
        return cr;
    }

}

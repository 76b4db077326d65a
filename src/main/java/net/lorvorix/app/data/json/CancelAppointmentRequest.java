/*
 * Cancels the appointment whose id is held in sub_pwd and sent as id; the reply is read only for
 * result and message.
 */
package net.lorvorix.app.data.json;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 取消预约
 */
public class CancelAppointmentRequest extends CommonRequest {
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public CancelAppointmentRequest() {
        setMethodName("Appointment/cancelAppointmentClient");
    }

    @Override
    public String getInputJson() {
        Map<String, String> in = new HashMap<String, String>();
        in.put("id", sub_pwd);
        return gson.toJson(in);
    }

    @Override
    public CommonResponse getOutputResponse(String json) {
        CommonResponse cr = new CommonResponse();
        ansyisCommonObjectResponse(cr, json);
        // Carries this request's sequence id over to the response, so a reply can be tied to the
        // call that made it.
        cr.RequestSequenceId = RequestSequenceId;
        return cr;
    }
}

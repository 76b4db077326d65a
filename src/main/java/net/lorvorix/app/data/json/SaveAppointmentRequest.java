/*
 * Submits a new appointment to Appointment/saveAppointmentClient. getInputJson sends the user id,
 * sub_pwd as shopId and each public form field under its own name. The reply is parsed into a
 * plain CommonResponse that carries the request's sequence id.
 */
package net.lorvorix.app.data.json;

import java.util.HashMap;
import java.util.Map;

public class SaveAppointmentRequest extends CommonRequest {
	
	public String name ;//姓名
	public String age;//年龄
	public String sex;//性别
	public String phone;//	手机号码
	public String address;//地址
	public String visitTime;//预约时间(到访时间)
	public String remarks;//备注信息
	public String total;//金额
	public String projectId;//项目code(商品code集)
	/**
	 * The key is sent as borthday, spelled the same way as the field.
	 */
	public String borthday;//出生year		
	public SaveAppointmentRequest() {
		setMethodName("Appointment/saveAppointmentClient");
	}

	@Override
	public String getInputJson() {
		Map<String, Object> in = new HashMap<String, Object>();
		in.put("userId", this.sub_uid);
		in.put("shopId", this.sub_pwd);
		in.put("name", name);
		in.put("age", age);
		in.put("sex", sex);
		in.put("phone", phone);
		in.put("address", address);
		in.put("visitTime", visitTime);
		in.put("remarks", remarks);
		in.put("total", total);
		in.put("projectId", projectId);
		in.put("borthday", borthday);
		return gson.toJson(in);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		// Unlike the order requests, json is not checked for null here; what a null reply does
		// depends on ansyisCommonObjectResponse.
		CommonResponse cr = new CommonResponse();
		ansyisCommonObjectResponse(cr, json);
		cr.RequestSequenceId = RequestSequenceId;
		return cr;
	}
}

/*
 * Builds the call to Appointment/AppointmentListClient and turns its reply into a
 * MineAppointmentListResponse. getInputJson puts the user id, the status filter, sub_pwd under the
 * id key and, when set, the page p into a string map serialised with the inherited gson.
 * getOutputResponse copies each object from the array returned by ansyisCommonArrayResponse into
 * an AppointmentListItem with its nested projects, stamps the sequence id, then passes the reply
 * to ansyisCommonObjectPage.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.lorvorix.app.domain.AppointmentProject;

public class MineAppointmentListRequest extends CommonRequest {

	private String status;

	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	public MineAppointmentListRequest() {
		setMethodName("Appointment/AppointmentListClient");
	}

	@Override
	public String getInputJson() {
		Map<String, String > params = new HashMap<String, String>();
		
		params.put("userId", sub_uid);//用户uid
		params.put("status", status);
		params.put("id", sub_pwd);
		// A page of 0 counts as unset and the key is left out; any other value, for example 3, is
		// sent as the string "3".
		if (p != 0) {
			params.put("p", p + "");
		}
		return gson.toJson(params);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		MineAppointmentListResponse mlr = new MineAppointmentListResponse();
		JSONArray arry = ansyisCommonArrayResponse(mlr, json);
		if (arry != null) {
			// Null entries are skipped, so data can be shorter than the reply array.
			for (Object object : arry) {
				if (object != null) {
					AppointmentListItem item=new AppointmentListItem();
					JSONObject obj=(JSONObject)object;
					item.id = obj.getIntValue("id");
					item.name=obj.getString("name");
					item.visitTime = obj.getString("visitTime");
					item.checkTime = obj.getString("checkTime");
					item.checkedTime = obj.getString("checkedTime");
					item.completedTime = obj.getString("completedTime");
					item.name = obj.getString("name");
					item.phone = obj.getString("phone");
					item.age = obj.getString("age");
					item.address = obj.getString("address");
					item.sex = obj.getString("sex");
					item.total = obj.getString("total");
					// id and status use getIntValue, which gives 0 when the key is missing, while
					// the string fields stay null.
					item.status = obj.getIntValue("status");
					item.shopName = obj.getString("shopName");
					item.phone = obj.getString("phone");
					item.completedReason = obj.getString("completedReason");
					// Each project maps its item key to name and price to money; with no
					// projectIds array the item keeps its list as created.
					JSONArray arryId = obj.getJSONArray("projectIds");
					if (arryId != null) {							
						for (Object object2 : arryId) {
							if (object2 != null) {							
								JSONObject ob=(JSONObject)object2;
								AppointmentProject pro = new AppointmentProject();
								pro.id = ob.getIntValue("id");
								pro.name = ob.getString("item");
								pro.money = ob.getString("price");
								item.projectIds.add(pro);
							}
						}
					}
					
					mlr.data.add(item);
				}
			}
		}
		// Copied so the response carries the same sequence id as this request.
		mlr.RequestSequenceId = RequestSequenceId;
		ansyisCommonObjectPage(mlr, json);
		return mlr;
	}
}

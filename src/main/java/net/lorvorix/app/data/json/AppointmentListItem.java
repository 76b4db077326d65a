/*
 * Serializable record of one appointment: contact and visit details, the shop, a status code,
 * check and completion timestamps and reason, and the booked projects, a list that starts empty.
 */
package net.lorvorix.app.data.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.domain.AppointmentProject;

public class AppointmentListItem implements Serializable {
	public int id;
	public String name;
	public String phone;
	public String address;
	public String visitTime;
	public List<AppointmentProject> projectIds=new ArrayList<AppointmentProject>();
	public String total;
	public String checkTime;
	public String checkedTime;
	public String completedTime;
	public String completedReason;
	public String shopName;
	public int status;
	public String sex;
	public String age;

}

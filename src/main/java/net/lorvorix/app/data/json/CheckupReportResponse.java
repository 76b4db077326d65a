/*
 * Report for one appointment: the person and visit details, who added it and when, a description,
 * and the measured items in reportData, which starts empty.
 */
package net.lorvorix.app.data.json;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.domain.AppointmentProject;

public class CheckupReportResponse extends CommonResponse {
    public int id;
    public String reportDesc;
    public String addTime;
    public String addPeople;
    public String tel;
    public String visitTime;
    public String name;
    public String sex;
    public String age;
    public String phone;
    public String address;
    public List<AppointmentProject> reportData = new ArrayList<AppointmentProject>();

}

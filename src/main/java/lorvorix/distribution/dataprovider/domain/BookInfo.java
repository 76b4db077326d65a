/*
 * Serializable record of one appointment, holding the client's details, several times, a status
 * code, the shop, a total, the address, remarks, a reason and its list of HomeCareProject items.
 * Each field is filled through its own setter.
 */
package lorvorix.distribution.dataprovider.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A home-care appointment with its projects.
 */
public class BookInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int age;
	private String sex;
	private String phone;
	private String distance;
	/**
	 * All the times are kept as strings, so no parsing or time zone handling happens here.
	 */
	private String visitTime;
	private String checkTime;
	private String checkedTime;
	private String completedTime;
	private String payTime;
	/**
	 * status is a bare int whose values are not defined in this class.
	 */
	private int status;
	private String shopName;
	/**
	 * total is a double, so the amount is held as binary floating point.
	 */
	private double total;
	private String address;
	private String remarks;
	private String completedReason;
	/**
	 * Holds HomeCareProject objects and stays null until setProjectIds is called.
	 */
	private List<HomeCareProject> projectIds;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}

	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}

	public void setCheckedTime(String checkedTime) {
		this.checkedTime = checkedTime;
	}

	public void setCompletedTime(String completedTime) {
		this.completedTime = completedTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setCompletedReason(String completedReason) {
		this.completedReason = completedReason;
	}

	public void setProjectIds(List<HomeCareProject> projectIds) {
		this.projectIds = projectIds;
	}
}

package net.lorvorix.app.bean;

import java.io.Serializable;

/**
 * A delivery address of the user. areaId1..3 hold the province, city and county names.
 */
public class UserAdressBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String addressId;
	public String userName;
	public String userPhone;
	public String address;
	public String areaId1;
	public String areaId2;
	public String areaId3;
	public String postCode;
	public String isDefault;
}

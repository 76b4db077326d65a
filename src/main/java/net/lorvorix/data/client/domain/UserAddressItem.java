/*
 * Serializable delivery address split into province, city, county and street; isDefault is an int
 * flag and every other field is a string.
 */
package net.lorvorix.data.client.domain;

import java.io.Serializable;

/**
 * @describe :addAddressItem相关bean
 */
public class UserAddressItem implements Serializable{

	public String deliveryAddressId;
	public String county;
	public String postCode;
	public String city;
	public String province;
	public int isDefault;
	public String phone;
	public String address;
	public String addressName;
}

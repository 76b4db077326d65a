/*
 * Serializable coupon record holding its number, validity window, description, name, price and
 * issuing shop name as strings.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

/**
 * 优惠券实体类
 *
 */
public class BroundBean implements Serializable {

	public String bonusNo;
	public String endTime;
	public String info;
	public String name;
	public String price;
	public String shopName;
	public String startTime;
}

/*
 * Read-only details of one red packet: the sender (user_id, userName, userPhoto), the packet
 * counts and money amounts, plus tag and is_check, all Strings with getters only.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

/**
 * 红包详情: num and left_num count the packets, total_money and left_money the money.
 */
public class RedBagInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String user_id;
	private String userName;
	private String userPhoto;
	/**
	 * Counts and sums are text, so working out how many packets were taken, e.g. num "10" and
	 * left_num "3" giving 7, needs parsing first.
	 */
	private String num;
	private String left_num;
	private String total_money;
	private String left_money;
	private String tag;
	private String is_check;

	public String getUser_id() {
		return user_id;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public String getNum() {
		return num;
	}

	public String getLeft_num() {
		return left_num;
	}

	public String getTotal_money() {
		return total_money;
	}

	public String getLeft_money() {
		return left_money;
	}

	public String getTag() {
		return tag;
	}

	public String getIs_check() {
		return is_check;
	}
}

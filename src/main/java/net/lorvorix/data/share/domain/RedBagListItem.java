/*
 * Serializable red bag entry: the packet ID, the user's names, photo, ID and tag, an integer money
 * value, and status, total, receive and update-time strings.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

public class RedBagListItem implements Serializable {
	/**  Serializes version */
	private static final long serialVersionUID = -2018592172602651439L;
	public String red_packet_id;
	public String loginName;
	public String tag;
	public String userName;
	public String userPhoto;
	public String user_id;
	public int money;
	public String status;
	public String total;
	public String receive;
	public String updatetime;

	public String is_check; //是否具备删除资格

}

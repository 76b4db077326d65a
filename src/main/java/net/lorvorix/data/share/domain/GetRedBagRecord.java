/*
 * Serializable record of one user's red bag claim: the user's names, photo, ID and tag, an integer
 * amount, claim status, update time and check flag.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

public class GetRedBagRecord implements Serializable {


	private static final long serialVersionUID = -5483550541707042198L;

	public String loginName;
	public String tag;
	public String userName;
	public String userPhoto;
	public String user_id;
	public int money;
	public int status;     //领取状态
	public String updatetime;
	public String is_check;

}

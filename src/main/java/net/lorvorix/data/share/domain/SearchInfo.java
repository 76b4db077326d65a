/*
 * Serializable person returned by a search, with login and display names, user ID, photo, tag,
 * person count, contact and check flag as strings.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

/**
 * 搜索人员
 * 
 */
public class SearchInfo implements Serializable {

	private static final long serialVersionUID = -3047404125068257609L;

	public String loginName;
	public String user_id;
	public String userName;
	public String userPhoto;
	public String tag;
	public String personCount;
    public String contact;
    public String is_check; 
}

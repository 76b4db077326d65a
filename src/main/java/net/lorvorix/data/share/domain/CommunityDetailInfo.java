/*
 * Serializable full profile of one community: address and coordinates, photo, introduction, owner,
 * names and IDs, tag, update time and a check flag, all as strings.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

/**
 * 社区基本信息
 * 
 */
public class CommunityDetailInfo implements Serializable {

	private static final long serialVersionUID = -1764804084831425462L;

	public String caddress; //社区地址
	public String clat; //纬度
	public String clng;

	public String cphoto;
	public String cintroduce;
	public String owner;

	public String username;
	public String cerma;
	public String cname;
	public String community_id;

	public String tag;
	public String updatetime;

	public String is_check;
}

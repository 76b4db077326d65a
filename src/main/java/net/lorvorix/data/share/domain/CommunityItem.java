/*
 * Serializable community summary for paged lists, sharing the name, ID, address, coordinate,
 * photo, introduction and owner fields of CommunityDetailInfo.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

/**
 * 社区分页
 * 
 */
public class CommunityItem implements Serializable {
	private static final long serialVersionUID = 7818056115153140248L;

	public String cerma;
	public String cname; //社区名称
	public String community_id; //社区ID	

	public String caddress; //社区地址
	public String clat; //纬度
	public String clng;

	public String cphoto;
	public String cintroduce;
	public String owner;

}

/*
 * Serializable record of one shop sale activity, with its time window, type, status, description,
 * shop images and a list of discount tiers.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActListItem implements Serializable {
	private static final long serialVersionUID = -3047404125068257609L;

	public String saleInfoId;// 活动ID
	public String shopId; // 商铺ID
	public String startTime;// 活动开始时间
	public String name; // 活动名称
	public int type; // 活动类型
	public String desc; // 优惠描述
	/**
	 * Starts as an empty list rather than null.
	 */
	public List<ActChargeItem> amount = new ArrayList<ActChargeItem>();// 优惠数额条件
	public List<String> src;// 商铺图片组
	public int status;// 状态
	public String endTime;// 活动结束时间

	public String info;// 活动信息
}

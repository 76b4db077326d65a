/*
 * Serializable record of one shop discount activity, including its tiers, time window, status,
 * description and the time it was added.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActManListItem implements Serializable {
	public String activesId;
	public String shopId;// 所属店铺id
	public String name;// 优惠活动名
	public String desc;// 优惠描述
	public int type;// 优惠类型
	public List<ActChargeItem> amount = new ArrayList<ActChargeItem>();;// 优惠金额
	public String startTime;// 开始时间
	public String endTime;// 结束时间
	public String info;// 活动信息
	public int status;// 状态
	public String addTime;
}

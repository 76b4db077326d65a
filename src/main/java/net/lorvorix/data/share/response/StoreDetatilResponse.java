/*
 * Parsed reply of StoreDetailRequest. It holds the plain shop fields as Strings, the collect flag
 * as an int, and lists that each start as an empty ArrayList, so a missing list reads as empty,
 * not null.
 */
package net.lorvorix.data.share.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.Bonus;
import net.lorvorix.data.share.domain.DiscountListItem;
import net.lorvorix.data.share.domain.NewGoodsListItem;
import net.lorvorix.data.share.domain.WelfareListItem;

/**
 * 店铺详情: the shop, and the first items of its welfares, coupons, discounts and new goods.
 */
public class StoreDetatilResponse extends JavaCommonResponse {

	public String shopname;
	public String shopInfo;
	public String shopaddress;
	public String shopphone;
	/**
	 * lat and lng are Strings, so a caller has to parse them before using them as numbers.
	 */
	public String lat;
	public String lng;
	public String loginName;
	public int isCollect;// 1 已关注 0 未关注
	public List<String> shopImg = new ArrayList<String>();
	public List<WelfareListItem> welfares = new ArrayList<WelfareListItem>();
	/**
	 * welfares, discounts and newshops are each followed by a hasMore flag; bonus has none.
	 */
	public boolean hasMoreWelfare;
	public List<Bonus> bonus = new ArrayList<Bonus>();
	public List<DiscountListItem> discounts = new ArrayList<DiscountListItem>();
	public boolean hasMoreDiscount;
	public List<NewGoodsListItem> newshops = new ArrayList<NewGoodsListItem>();
	public boolean hasMoreShops;
	public boolean hasManAct;
	public boolean hasUserAct;
}

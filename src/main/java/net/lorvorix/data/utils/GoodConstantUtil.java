/*
 * Integer codes that name goods-list loading actions, all in one run starting at 0x100.
 */
package net.lorvorix.data.utils;

public class GoodConstantUtil {
	public static final int LOAD_MORE = 0x100;// 加载更多类
	public static final int RECOMMED_GOOD = LOAD_MORE + 1;// 推荐好货，即获取推荐好货
	public static final int NEW_GOOD = LOAD_MORE + 2;// 全部新品
	public static final int GOOD_PRICE = LOAD_MORE + 3;// 全部价格
	public static final int GROUDN_NUM = LOAD_MORE + 4;// 上架时间

	/**
	 * Continues right after GROUDN_NUM (0x104), so all seven codes stay distinct.
	 */
	public static final int PULL_REFRESH = 0x105;// 下拉刷新商品列表；
	public static final int DEFAULT_LOAD = 0x106;// 默认加载
}

/*
 * Holds a goods name, its unit and its price, all kept as strings.
 */
package net.lorvorix.data.client.domain;

/**
 * @describe: 热门商品bean
 */
public class keywordGoods {

	public String goodsName;
	public String goodsUnit;
	public String shopPrice;
}

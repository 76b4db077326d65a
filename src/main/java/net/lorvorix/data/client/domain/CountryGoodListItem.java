/*
 * Serializable goods record linked to a shop by shopId, with price, sale count and every other
 * field kept as strings.
 */
package net.lorvorix.data.client.domain;

import java.io.Serializable;

/**
 * @describe : 参加组团时货物bean
 * 
 */
public class CountryGoodListItem implements Serializable {

	public String goodsImg;
	public String goodsPrice;
	public String goodsId;
	public String shopId;
	public String saleCounts;
	public String goodsName;
	public String shopName;
	public String goodsDesc;
	public String goodsUnit;
}

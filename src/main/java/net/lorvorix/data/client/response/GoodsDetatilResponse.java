/*
 * Holds one goods' detail read from the data text: name, two prices and unit as strings, a
 * discount flag, and a gallery list that starts empty.
 */
package net.lorvorix.data.client.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.client.domain.GalleryItem;
import net.lorvorix.data.json.JavaCommonResponse;

public class GoodsDetatilResponse extends JavaCommonResponse {

	public String goodsName;
	public String price;
	public String shopPrice;
	public String goodsUnit;
	public int is_discount;// 1 特价 2 原价
	public List<GalleryItem> gallerys = new ArrayList<GalleryItem>();
}

/*
 * Carries the goods for a country category and a string collect flag.
 */
package net.lorvorix.data.client.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.client.domain.CountryGoodListItem;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetCountryByCateResponse extends JavaCommonResponse {
	/**
	 * Starts empty so a reply without goods still yields an iterable list.
	 */
	public List<CountryGoodListItem> goodsList = new ArrayList<CountryGoodListItem>();

	/**
	 * 是否收藏 没收藏 0 ，收藏了 1
	 */
	public String isCollect;

}

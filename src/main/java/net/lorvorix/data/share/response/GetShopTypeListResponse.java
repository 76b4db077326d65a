/*
 * A list of ShopTypeBean entries reached only through getList. It starts as an empty ArrayList and
 * has no hasNext flag.
 */
package net.lorvorix.data.share.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.ShopTypeBean;

public class GetShopTypeListResponse extends JavaCommonResponse {

	private List<ShopTypeBean> list = new ArrayList<ShopTypeBean>();

	public List<ShopTypeBean> getList() {
		return list;
	}
}

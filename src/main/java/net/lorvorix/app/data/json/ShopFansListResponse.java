package net.lorvorix.app.data.json;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a shop's followers.
 */
public class ShopFansListResponse extends CommonResponse {
	private static final long serialVersionUID = 1L;

	public List<ShopFansListItem> datas = new ArrayList<ShopFansListItem>();
}

package net.lorvorix.data.share.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.ShopFansListItem;

public class ShopFansListResponse extends JavaCommonResponse {

	public String pages;
	public String totalRecords;
	public boolean hasNext;
	public String extData;
	public List<ShopFansListItem> list = new ArrayList<ShopFansListItem>();
}

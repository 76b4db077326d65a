package net.lorvorix.data.share.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.NewGoodsListItem;

public class StoreMoreNewGoodListResponse extends JavaCommonResponse {

	public String pages;
	public String totalRecords;
	public boolean hasNext;
	public String extData;
	public List<NewGoodsListItem> list = new ArrayList<NewGoodsListItem>();
}

package net.lorvorix.data.share.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.RedBagListItem;

public class GetRedbagRecordListResponse extends JavaCommonResponse {

	public String pages;
	public String totalRecords;
	public boolean hasNext;
	public String extData;
	public List<RedBagListItem> list = new ArrayList<RedBagListItem>();
}

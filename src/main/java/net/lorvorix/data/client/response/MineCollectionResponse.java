/*
 * A page of collected items; extData is an untyped Object, so callers must check its runtime type
 * before use.
 */
package net.lorvorix.data.client.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.client.domain.MineCollectItem;
import net.lorvorix.data.json.JavaCommonResponse;

public class MineCollectionResponse extends JavaCommonResponse {

	public String pages;
	public boolean hasNext;
	public Object extData;
	public String totalRecords;
	public List<MineCollectItem> list = new ArrayList<MineCollectItem>();
}

/*
 * Bonus list reply filled from JSON: page and record counts as strings, CouponListItem entries (an
 * empty list by default), extData and a hasNext flag.
 */
package net.lorvorix.app.util.http;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.util.CouponListItem;
import net.lorvorix.data.json.JavaCommonResponse;

public class ActGetBonusListResponse extends JavaCommonResponse {	
	private static final long serialVersionUID = -3948651168156515362L;
	public String pages;
	public String totalRecords;
	public List<CouponListItem> list = new ArrayList<CouponListItem>();
	public String extData;
	public Boolean hasNext;

}

/*
 * A page of free benefit items; every paging field, hasNext included, is a string, unlike the
 * boolean hasNext in the shop goods response. The list starts empty.
 */
package net.lorvorix.data.distributon.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.distributon.domain.FreeBenefitListItem;
import net.lorvorix.data.json.JavaCommonResponse;

public class FreeBenefitListResponse extends JavaCommonResponse {
	private static final long serialVersionUID = 8895476435071584095L;
	public String totalRecords;
	public String pages;
	public String hasNext;
	
	
	public List<FreeBenefitListItem> list = new ArrayList<FreeBenefitListItem>();
}

/*
 * A page of user addresses; unlike the order list response, pages and totalRecords are ints, so
 * they default to 0.
 */
package net.lorvorix.data.client.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.client.domain.UserAddressItem;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetUserAddressListResponse extends JavaCommonResponse {

	public int pages;
	public int totalRecords;
	public String extData;
	public boolean hasNext;
	public List<UserAddressItem> list = new ArrayList<UserAddressItem>();
}

/*
 * Money record list response; the list starts empty and parsing appends to it.
 */
package net.lorvorix.app.data.json;

import java.util.ArrayList;
import java.util.List;

public class GetMoneyListResponse extends CommonResponse
{
	public List<GetMoneyListItem> data = new ArrayList<GetMoneyListItem>();
}

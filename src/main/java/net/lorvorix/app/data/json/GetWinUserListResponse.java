/*
 * Winner list response holding the nums count and the parsed winner entries.
 */
package net.lorvorix.app.data.json;

import java.util.ArrayList;
import java.util.List;

public class GetWinUserListResponse extends CommonResponse
{
	public int nums;
	public List<GetWinUserListItem> list = new ArrayList<GetWinUserListItem>();
}

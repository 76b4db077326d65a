/*
 * One winner entry, rendered as a single line of text by toString.
 */
package net.lorvorix.app.data.json;

import android.text.TextUtils;

public class GetWinUserListItem
{
	public String name;
	public String uname;
	public String addtime;
	public String money;

	@Override
	public String toString()
	{
		String shownStr = null;
		// With money 10 the text is addtime, uname, name, then 10 and the currency sign; without
		// money that last part is dropped.
		if (!TextUtils.isEmpty(money))
		{
			shownStr = addtime + "    " + uname + "  " + name + "  " + money + "元";
		} else
		{
			shownStr = addtime + "    " + uname + "  " + name;
		}

		return shownStr;
	}
	
}

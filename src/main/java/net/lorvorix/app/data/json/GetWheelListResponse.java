/*
 * Holds the three wheel lists, prices, winners and info lines, each starting empty so parsing can
 * append.
 */
package net.lorvorix.app.data.json;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.bean.PriceBean;
import net.lorvorix.app.bean.WinUserBean;

public class GetWheelListResponse extends CommonResponse
{
	public List<PriceBean> price = new ArrayList<>();
	public List<WinUserBean> data = new ArrayList<>();
	public List<String> info = new ArrayList<>();
}

/*
 * Carries the list of AdvItem read from the data text; the list starts empty and is exposed only
 * through getList.
 */
package net.lorvorix.data.client.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.client.domain.AdvItem;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetIndexImgResponse extends JavaCommonResponse {

	private List<AdvItem> list = new ArrayList<AdvItem>();

	public List<AdvItem> getList() {
		return list;
	}
}

package net.lorvorix.data.client.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.client.domain.AdvTopItem;
import net.lorvorix.data.json.JavaCommonResponse;

/**
 * The home page's top banner; kept as a whole in the local cache ("adv_save").
 */
public class GetIndexImgTopResponse extends JavaCommonResponse {

	private List<AdvTopItem> list = new ArrayList<AdvTopItem>();

	public List<AdvTopItem> getList() {
		return list;
	}
}

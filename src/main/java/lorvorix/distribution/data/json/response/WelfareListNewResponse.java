/*
 * Response carrying a list of WelfareListItem entries. The list starts empty, and getDatas returns
 * that same list object, so callers see and change it directly.
 */
package lorvorix.distribution.data.json.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.WelfareListItem;

/**
 * A page of welfares.
 */
public class WelfareListNewResponse extends JavaCommonResponse {
	private static final long serialVersionUID = 1L;

	private List<WelfareListItem> datas = new ArrayList<WelfareListItem>();

	public List<WelfareListItem> getDatas() {
		return datas;
	}
}

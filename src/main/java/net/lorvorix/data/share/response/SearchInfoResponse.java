/*
 * Parsed reply of SearchInfoRequest: a list of SearchInfo entries that starts empty, with no
 * hasNext flag.
 */
package net.lorvorix.data.share.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.SearchInfo;

public class SearchInfoResponse extends JavaCommonResponse {

	public List<SearchInfo> list = new ArrayList<SearchInfo>();
}

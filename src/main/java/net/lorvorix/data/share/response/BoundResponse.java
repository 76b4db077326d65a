/*
 * A page of BroundBean entries: a public list that starts empty, and a hasNext flag.
 */
package net.lorvorix.data.share.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.BroundBean;

public class BoundResponse extends JavaCommonResponse {

	public boolean hasNext;
	public List<BroundBean> list = new ArrayList<BroundBean>();
}

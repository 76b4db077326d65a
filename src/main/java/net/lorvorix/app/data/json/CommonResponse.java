/*
 * Shared base of the reply types, carrying the outcome fields result, ret and ErrMsg, a response
 * id, a request sequence number, the current and next page, the raw server text, tn, and a list of
 * places that is read and written through getObj and setObj.
 */
package net.lorvorix.app.data.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.bean.PlaceList;

/**
 * Reply of a CommonRequest. result is 1 on success and 2 on failure; ret is the HTTP status.
 */
public class CommonResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	public int result;
	public int ret;
	public String ErrMsg;
	public String Response_id;

	public int RequestSequenceId;// 请求顺序

	public int page;
	public int nextpage;

	public String serverRetrunString;
	public String tn;

	/**
	 * Starts as an empty list; setObj swaps in the caller's list itself, so later changes to that
	 * list show here.
	 */
	private List<PlaceList> results = new ArrayList<PlaceList>();

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getNextpage() {
		return nextpage;
	}

	public void setNextpage(int nextpage) {
		this.nextpage = nextpage;
	}

	public List<PlaceList> getObj() {
		return results;
	}

	public void setObj(List<PlaceList> results) {
		this.results = results;
	}
}

/*
 * Serializable envelope for a server reply. It holds status and error fields, a request sequence
 * number, paging values, and a list of PlaceList results reached through getObj and setObj.
 */
package net.lorvorix.data.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.bean.PlaceList;

public class JavaCommonResponse implements Serializable {
	private static final long serialVersionUID = -5179413731080922863L;
	public int result;
	public String ErrCode;
	public String ErrMsg;
	public String Response_id;

	public int RequestSequenceId;// 请求顺序

	public int page;
	public int nextpage;

	/**
	 * Starts as an empty list, so getObj returns null only after setObj is passed null; getObj
	 * hands back this same list, not a copy.
	 */
	private List<PlaceList> results = new ArrayList<PlaceList>();

	public void setPage(int page) {
		this.page = page;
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

/*
 * Holds a list of BookInfo plus page and nextpage counters on top of CommonResponse. The page
 * accessors override those in CommonResponse and keep their values in this class's own fields, so
 * reads through a CommonResponse reference see these fields.
 */
package lorvorix.distribution.data.json.response;

import java.util.ArrayList;
import java.util.List;

import lorvorix.distribution.dataprovider.domain.BookInfo;

import net.lorvorix.app.data.json.CommonResponse;

public class GetHomeCareListNewResponse extends CommonResponse {

	public GetHomeCareListNewResponse() {
	}

	private static final long serialVersionUID = -5039646556125648849L;
	/**
	 * setmBookInfo swaps this reference wholesale, so a caller still holding the old list no
	 * longer sees updates.
	 */
	private List<BookInfo> mBookInfo = new ArrayList<BookInfo>();
	/**
	 * 页数
	 */
	private int page;
	/**
	 * 下一页
	 */
	private int nextpage;

	public List<BookInfo> getmBookInfo() {
		return mBookInfo;
	}

	public void setmBookInfo(List<BookInfo> mBookInfo) {
		this.mBookInfo = mBookInfo;
	}

	@Override
	public int getPage() {
		return page;
	}

	@Override
	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public int getNextpage() {
		return nextpage;
	}

	@Override
	public void setNextpage(int nextpage) {
		this.nextpage = nextpage;
	}

}

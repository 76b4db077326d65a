/*
 * Parsed page of TakeCashRecordRequest: RecodesBean entries in a list that starts empty, plus
 * hasNext.
 */
package net.lorvorix.data.share.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.RecodesBean;

public class TakeCashRecodeResponse extends JavaCommonResponse {

	public boolean hasNext;
	public List<RecodesBean> list = new ArrayList<RecodesBean>();
}

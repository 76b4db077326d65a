/*
 * Extends the common response with a list of BankListBean entries in mBankList, initialised empty
 * so it is non-null until reassigned.
 */
package lorvorix.data.json.response;

import java.util.ArrayList;
import java.util.List;

import lorvorix.data.json.bean.BankListBean;

import net.lorvorix.data.json.JavaCommonResponse;

public class GetBankListResponse extends JavaCommonResponse {
	
	private static final long serialVersionUID = -3787734915509974039L;
	
	public List<BankListBean> mBankList = new ArrayList<BankListBean>();

}

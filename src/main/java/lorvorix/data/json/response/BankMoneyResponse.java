/*
 * Extends the common response with a list of BankMoneyBean entries and a record total that is held
 * as a string.
 */
package lorvorix.data.json.response;

import java.util.ArrayList;
import java.util.List;

import lorvorix.data.json.bean.BankMoneyBean;

import net.lorvorix.data.json.JavaCommonResponse;

public class BankMoneyResponse extends JavaCommonResponse {

	private static final long serialVersionUID = -3787734915509974039L;

	/**
	 * Starts as an empty list, so it is non-null until reassigned.
	 */
	public List<BankMoneyBean> list = new ArrayList<BankMoneyBean>();
	
    public String totalRecords;

}

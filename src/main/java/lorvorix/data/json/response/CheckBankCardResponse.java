/*
 * Extends the common response with one list of BankInfoBean entries, named all, which starts empty
 * rather than null.
 */
package lorvorix.data.json.response;

import java.util.ArrayList;
import java.util.List;

import lorvorix.data.json.bean.BankInfoBean;

import net.lorvorix.data.json.JavaCommonResponse;

public class CheckBankCardResponse extends JavaCommonResponse {
    private static final long serialVersionUID = -3787734915509974039L;

    public List<BankInfoBean> all = new ArrayList<BankInfoBean>();

}

/*
 * Wraps one AddBillsBean, created at construction so addBills starts non-null.
 */
package net.lorvorix.data.share.response;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.AddBillsBean;

public class AddBillsResponse extends JavaCommonResponse {

	public AddBillsBean addBills = new AddBillsBean();
}

package net.lorvorix.data.share.response;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.PaymentCountBean;

/**
 * Passed on to the payment screen as an Intent extra.
 */
public class GetBillsInfoResponse extends JavaCommonResponse {

	public PaymentCountBean payCount = new PaymentCountBean();
}

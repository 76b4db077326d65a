/*
 * Wraps one PaymentBean, created at construction so payment starts non-null.
 */
package net.lorvorix.data.share.response;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.PaymentBean;

public class GetPaymentErqcodeResponse extends JavaCommonResponse {

	public PaymentBean payment = new PaymentBean();
}

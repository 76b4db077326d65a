/*
 * Serializable payment entry with time added, description, logo, receiver name, status and total,
 * all as strings.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

public class PaymentCountBean implements Serializable {

	private static final long serialVersionUID = 5183883346122767730L;
	
	public String addTime;
	public String desc;
	public String logo;
	public String receiverName;
	public String status;
	public String total;

}

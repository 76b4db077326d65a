/*
 * Serializable payment-status result naming the bill, its status string, total and display name.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

public class CheckPaymentStatusBean implements Serializable {

	private static final long serialVersionUID = 4659569429024880113L;
	
	public String billsId;
	public String status;
	public String total;
	public String showName;

}

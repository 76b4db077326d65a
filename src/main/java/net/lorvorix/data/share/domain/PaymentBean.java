/*
 * Serializable payment result carrying only a QR code string.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

public class PaymentBean implements Serializable {

	private static final long serialVersionUID = 5183883346122767730L;
	
	public String qrCode;

}

package net.lorvorix.app.data.json;

/**
 * The QR code to pay a bill with.
 */
public class PaymentInfoResponse extends CommonResponse {
	private static final long serialVersionUID = 1L;

	private String qrCode;

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}
}

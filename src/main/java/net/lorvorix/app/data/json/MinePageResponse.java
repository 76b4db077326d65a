/*
 * Extends the common reply with the user's balance, photo, name, sex and QR code, each written by
 * its own setter.
 */
package net.lorvorix.app.data.json;

/**
 * The user's own page: balance, photo, name, sex and QR code.
 */
public class MinePageResponse extends CommonResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * The balance stays the string as received; nothing here parses it as a number.
	 */
	private String total;
	private String image;
	private String name;
	private String sex;
	private String qrCode;

	public void setTotal(String total) {
		this.total = total;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}
}

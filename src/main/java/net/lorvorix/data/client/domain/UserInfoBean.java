/*
 * Serializable user profile with sex, image, QR code, total and display name as strings.
 */
package net.lorvorix.data.client.domain;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

	public String userSex;
	public String image;
	public String qrCode;
	public String total;
	public String showName;
}

/*
 * Holds the user profile fields read from the data text, all as strings.
 */
package net.lorvorix.data.client.response;

import net.lorvorix.data.json.JavaCommonResponse;

public class GetUserInfoResponse extends JavaCommonResponse {

	public String showName;
	public String image;
	public String userSex;
	public String qrCode;
	public String total;// 易币
}

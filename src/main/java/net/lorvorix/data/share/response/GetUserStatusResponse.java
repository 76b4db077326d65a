package net.lorvorix.data.share.response;

import net.lorvorix.data.json.JavaCommonResponse;

public class GetUserStatusResponse extends JavaCommonResponse {

	/**
	 * The other user's state: "1" 在线, "0" or "2" 离线. It hides the request result of
	 * JavaCommonResponse, which stays readable through a JavaCommonResponse reference.
	 */
	public String result;
}

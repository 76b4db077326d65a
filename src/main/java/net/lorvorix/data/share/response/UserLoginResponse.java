/*
 * Parsed reply of UserLoginRequest. login is created at construction, and its nested Login exposes
 * userId and qrCode through getters only.
 */
package net.lorvorix.data.share.response;

import java.io.Serializable;

import net.lorvorix.data.json.JavaCommonResponse;

public class UserLoginResponse extends JavaCommonResponse {

	public Login login = new Login();

	/**
	 * The user logged in.
	 */
	public static class Login implements Serializable {
		private String userId;
		private String qrCode;

		public String getUserId() {
			return userId;
		}

		public String getQrCode() {
			return qrCode;
		}
	}
}

package net.lorvorix.app.bean;

import java.io.Serializable;

import android.text.TextUtils;

/**
 * The logged-in user, kept in StartApp.user and stored as config data "user".
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	public String userId;
	public String loginName;
	public String userName;
	public String userPhoto;
	public String password;
	public String qrCode;
	/**
	 * The server's code: "1" man, "2" woman, anything else secret.
	 */
	public String userSex;

	/**
	 * The name shown: the nickname when set, else the login name.
	 */
	public String getName() {
		return TextUtils.isEmpty(userName) ? loginName : userName;
	}

	public String getSex() {
		if ("1".equals(userSex)) {
			return "男";
		} else if ("2".equals(userSex)) {
			return "女";
		}
		return "保密";
	}

	public String getSexNum(String sex) {
		if ("男".equals(sex)) {
			return "1";
		} else if ("女".equals(sex)) {
			return "2";
		}
		return "0";
	}
}

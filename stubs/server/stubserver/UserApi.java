// Part of the stand-in for the app's servers (stubs/server): the user's methods of the
// Java-service API (profile, SMS codes, registration, login, password).
package stubserver;

import com.alibaba.fastjson.JSONObject;

public class UserApi {

	static void register(Api api) {
		api.service("user/getUserInfoClient", UserApi::getUserInfo);
		api.service("user/checkPhone", UserApi::checkPhone);
		api.service("user/sendVerifyCode", UserApi::sendVerifyCode);
		api.service("user/register", UserApi::register);
		api.service("user/login", UserApi::login);
		api.service("user/changePassword", UserApi::changePassword);
	}

	/**
	 * The name shown: the nickname when set, else the login name.
	 */
	static String showName(JSONObject user) {
		String name = user.getString("name");
		return name == null || name.isEmpty() ? user.getString("loginName") : name;
	}

	/**
	 * The text of a user's QR code.
	 */
	static String qrText(JSONObject user) {
		return "user:" + user.getString("id");
	}

	/**
	 * data: GetUserInfoResponse (showName, image, userSex, qrCode, total).
	 */
	static Object getUserInfo(Call call) throws ApiError {
		JSONObject user = call.user("userId");
		JSONObject data = new JSONObject(true);
		data.put("showName", showName(user));
		data.put("image", call.img(user.getString("photo")));
		data.put("userSex", user.getString("sex"));
		data.put("qrCode", call.qr(qrText(user)));
		data.put("total", Store.money(user.getDoubleValue("balance")));
		return data;
	}

	/**
	 * Fails with the code of a registered phone when the phone has a user.
	 */
	static Object checkPhone(Call call) throws ApiError {
		if (call.store.userByLogin(call.need("phone")) != null) {
			throw new ApiError(ApiError.PHONE_TAKEN);
		}
		return null;
	}

	/**
	 * Sends an SMS code to the phone (the console shows it).
	 */
	static Object sendVerifyCode(Call call) throws ApiError {
		String phone = call.need("userPhone");
		if (!phone.matches("1[0-9]{10}")) {
			throw new ApiError(ApiError.PARAM);
		}
		call.store.sendSmsCode(phone);
		return null;
	}

	/**
	 * Begins the user's session (loggedIn, until user/loginOut); data: UserLoginResponse {login:
	 * {userId, qrCode}}.
	 */
	static Object login(Call call) throws ApiError {
		JSONObject user = call.store.userByLogin(call.need("loginName"));
		if (user == null || !user.getString("password").equals(call.str("password"))) {
			throw new ApiError(ApiError.BAD_LOGIN);
		}
		user.put("loggedIn", true);
		JSONObject login = new JSONObject(true);
		login.put("userId", user.getString("id"));
		login.put("qrCode", call.qr(qrText(user)));
		JSONObject data = new JSONObject(true);
		data.put("login", login);
		return data;
	}

	/**
	 * A new user of the phone, with the SMS code sent to it; data: its userId.
	 */
	static Object register(Call call) throws ApiError {
		String phone = call.need("userPhone");
		call.need("password");
		String password = call.str("password");
		if (call.store.userByLogin(phone) != null) {
			throw new ApiError(ApiError.PHONE_TAKEN);
		}
		if (!call.store.useSmsCode(phone, call.str("verifyCode"))) {
			throw new ApiError(ApiError.BAD_VERIFY_CODE);
		}
		JSONObject user = new JSONObject(true);
		user.put("id", call.store.nextId("users"));
		user.put("loginName", phone);
		user.put("password", password);
		user.put("name", "");
		user.put("photo", "");
		user.put("sex", "0");
		user.put("balance", 0);
		call.store.list("users").add(user);
		JSONObject data = new JSONObject(true);
		data.put("userId", user.getString("id"));
		return data;
	}

	/**
	 * Sets a new password, with the SMS code sent to the login name.
	 */
	static Object changePassword(Call call) throws ApiError {
		String loginName = call.need("loginName");
		call.need("password");
		String password = call.str("password");
		JSONObject user = call.store.userByLogin(loginName);
		if (user == null) {
			throw new ApiError(ApiError.NO_USER);
		}
		if (!call.store.useSmsCode(loginName, call.str("verifyCode"))) {
			throw new ApiError(ApiError.BAD_VERIFY_CODE);
		}
		user.put("password", password);
		return null;
	}
}

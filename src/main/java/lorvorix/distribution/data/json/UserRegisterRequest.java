/*
 * Sends username, password, code and tag to "user/Register" and hands reply parsing to the
 * inherited ansyisCommonResponseNew, which fills a plain JavaCommonResponse.
 */
package lorvorix.distribution.data.json;

import java.util.HashMap;

import net.lorvorix.app.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class UserRegisterRequest extends JavaCommonRequest {
	/**
	 * 用户名
	 */
	public String username;

	/**
	 * 密码
	 */
	public String password;

	/**
	 * 验证码
	 */
	public String code;

	/*
	 * 0：注册，1：忘记密码
	 */
	public int tag;

	public UserRegisterRequest() {
		this.setMethodName("user/Register");// 接口
	}

	@Override
	public String getInputJson() {

		final HashMap<String, Object> in = new HashMap<String, Object>();

		// 登录账号
		in.put("username", username);
		// 密码
		in.put("password", password);
		// 验证码
		in.put("code", code);
		// tag is a primitive int, so an instance whose tag is never set sends 0, the register
		// case.
		in.put("tag", tag);

		return gson.toJson(in);
	}

	@Override
	public JavaCommonResponse getOutputResponse(String paramStream) {
		JavaCommonResponse jcr = new JavaCommonResponse();
		ansyisCommonResponseNew(jcr, paramStream);
		return jcr;
	}

}

/*
 * Sends a point-to-point text message through community/sendPointToPointMessage. The sender,
 * recipient and content given through the setters are sent as login_name_from, login_name_to and
 * content, and the inherited sub_uid is sent as user_id; JacksonUtil serializes the map. The reply
 * is passed to the base class's ansyisCommonResponseNew, which fills a plain JavaCommonResponse,
 * and the data text it returns is not used.
 */
package lorvorix.distribution.data.json;

import java.util.HashMap;
import java.util.Map;

import net.lorvorix.app.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.app.utils.JacksonUtil;

public class SendMessageChatRequest extends JavaCommonRequest {
	private String loginname_from;
	private String loginname_to;
	private String content;
	
	
	
	public String getLoginname_from() {
		return loginname_from;
	}

	public void setLoginname_from(String loginname_from) {
		this.loginname_from = loginname_from;
	}

	public String getLoginname_to() {
		return loginname_to;
	}

	public void setLoginname_to(String loginname_to) {
		this.loginname_to = loginname_to;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public SendMessageChatRequest() {
		setMethodName("community/sendPointToPointMessage");
	}


	@Override
	public String getInputJson() {
		Map<String, String> in=new HashMap<String, String>();
		in.put("user_id", sub_uid);
		in.put("login_name_from", loginname_from);
		in.put("login_name_to", loginname_to);
		in.put("content", content);
		return JacksonUtil.toJSon(in);
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		JavaCommonResponse cr = new JavaCommonResponse();
		super.ansyisCommonResponseNew(cr, json);
		return cr;
	}

}

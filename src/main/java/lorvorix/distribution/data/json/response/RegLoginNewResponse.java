package lorvorix.distribution.data.json.response;

import net.lorvorix.app.data.json.CommonResponse;

/**
 * Reply of a login or register: uid is the shop id, user_id the user id.
 */
public class RegLoginNewResponse extends CommonResponse {
	private static final long serialVersionUID = 1L;

	private String uid;
	private String user_id;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}

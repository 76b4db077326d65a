package lorvorix.distribution.data.json.response;

import net.lorvorix.data.json.JavaCommonResponse;

/**
 * Reply of the group list; only its state is read.
 */
public class GetGroupListResponse extends JavaCommonResponse {
	private static final long serialVersionUID = 1L;
}

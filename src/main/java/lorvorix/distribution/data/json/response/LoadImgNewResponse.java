package lorvorix.distribution.data.json.response;

import net.lorvorix.app.data.json.CommonResponse;

/**
 * The url of an uploaded picture.
 */
public class LoadImgNewResponse extends CommonResponse {
	private static final long serialVersionUID = 1L;

	private String url;

	public void setUrl(String url) {
		this.url = url;
	}
}

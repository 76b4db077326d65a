package net.lorvorix.app.data.json;

/**
 * A picture url with the id it belongs to.
 */
public class AddGoodResponse extends CommonResponse {
	private static final long serialVersionUID = 1L;

	private String url;
	private String id;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setId(String id) {
		this.id = id;
	}
}

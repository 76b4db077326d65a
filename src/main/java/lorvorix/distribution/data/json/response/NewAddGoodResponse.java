package lorvorix.distribution.data.json.response;

import net.lorvorix.app.data.json.AddGoodResponse;

/**
 * The same reply as the old API's AddGoodResponse: a url and the id it belongs to.
 */
public class NewAddGoodResponse extends AddGoodResponse {
	private static final long serialVersionUID = 1L;
}

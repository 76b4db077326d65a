package lorvorix.distribution.data.json.response;

/**
 * A goods' details; it carries the goods as AddGoodNewResponse does.
 */
public class GoodDetailNewResponse extends AddGoodNewResponse {
	private static final long serialVersionUID = 1L;
}

/*
 * Extends the common response type with a single public string field named realName.
 */
package lorvorix.data.json.response;

import net.lorvorix.data.json.JavaCommonResponse;

public class AddBankCardResponse extends JavaCommonResponse {

	private static final long serialVersionUID = -3787734915509974039L;

    public String realName;

}

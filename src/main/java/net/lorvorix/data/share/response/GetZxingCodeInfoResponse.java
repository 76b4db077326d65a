/*
 * Holds one ZxingCodeInfoBean; zxingCode is not initialised, so it starts null.
 */
package net.lorvorix.data.share.response;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.ZxingCodeInfoBean;

public class GetZxingCodeInfoResponse extends JavaCommonResponse {

	public ZxingCodeInfoBean zxingCode;
}

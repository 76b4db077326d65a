/*
 * Holds one RedBagInfo; redBag is not initialised, so it is null until filled.
 */
package net.lorvorix.data.share.response;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.RedBagInfo;

public class GetRedBagDetailResponse extends JavaCommonResponse {

	public RedBagInfo redBag;
}

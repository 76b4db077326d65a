/*
 * Holds one shop's store data, created up front so a new response has a non-null store.
 */
package net.lorvorix.data.distributon.response;

import net.lorvorix.data.distributon.domain.StoreBean;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetShopInfoResponse extends JavaCommonResponse {
    public StoreBean store = new StoreBean();
}

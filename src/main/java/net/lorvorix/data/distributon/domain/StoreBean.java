package net.lorvorix.data.distributon.domain;

/**
 * The shop of GetShopInfoResponse.
 */
public class StoreBean extends ShopInfoBean {
}

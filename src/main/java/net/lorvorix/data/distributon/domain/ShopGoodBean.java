/*
 * Serializable record of one shop good; every value, including price and like count, is held as a
 * string.
 */
package net.lorvorix.data.distributon.domain;

import java.io.Serializable;

public class ShopGoodBean implements Serializable{

    public String goodsId;
    public String goodsName;
    public String goodsImg;
    public String shopPrice;
    public String goodsSpec;
    public String isUserDoLike;
    public String doLikeNumer;
}

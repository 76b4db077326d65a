/*
 * Serializable holder of public string fields; price, stock and appraisal count are text, so
 * callers parse them before arithmetic.
 */
package net.lorvorix.app.bean;

import java.io.Serializable;

public class GoodsBean implements Serializable {
    public String goodsId;
    public String goodsName;
    public String goodsSpec;
    public String shopName;
    public String shopPrice;
    public String shopId;
    public String goodsStock;
    public String appraiseNum;
    public String goodsThums;//商品图片
}

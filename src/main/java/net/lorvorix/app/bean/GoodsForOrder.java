/*
 * Serializable holder for one shop's part of an order; its money and time fields are doubles that
 * default to 0.0.
 */
package net.lorvorix.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsForOrder implements Serializable {
    /**
     * Left null until assigned, unlike communityId, which starts as an empty list.
     */
    public List<GoodsListBean> goodslist;
    public int isInvoice;
    public String shopAtive;//商家活动
    public String shopName;
    public String shopId;
    public double goodsTotalPrice;//总价格

    public String deliveryTime;
    public String deliveryType;
    public double serviceStartTime;
    public double serviceEndTime;

    public List<String> communityId = new ArrayList<>();
    public boolean isdelivery = true;//配送方式选择
    public double deliveryMoney;//配送费
    public double deliveryFreeMoney;//满足某个价格免配送费用
    public double deliveryStartMoney;//配送起送价
}

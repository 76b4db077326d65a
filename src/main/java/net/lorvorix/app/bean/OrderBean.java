/*
 * Serializable holder of one order's fields; the numeric fields are doubles or ints that default
 * to zero.
 */
package net.lorvorix.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderBean implements Serializable {
    public String orderNo;
    public String shopName;
    public String shopId;
    public String orderId;
    public String createTime;
    public String payType;

    public double totalMoney;//订单总金额
    public double needPay;//实付
    public double shopgoodtotalprice;
    public int orderStatus;//订单状态
    public int shopgoodcount;
    /**
     * Starts as an empty list, so callers can add items without a null check.
     */
    public List<GoodsListBean> goodlist = new ArrayList<>();

}

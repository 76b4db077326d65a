/*
 * Groups one shop's goods for the cart, with the shop's selection flag, identifiers and money
 * totals.
 */
package net.lorvorix.app.domain;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.bean.GoodsListBean;

public class ShoppingCart {
    //是否选中
    public boolean cbgroup;
    /**
     * child starts as an empty list, so items can be added without a null check.
     */
    public List<GoodsListBean> child=new ArrayList<GoodsListBean>();
    public String shopname;
    public String shopID;
    public double deliveryFreeMoney;
    public double freiht;
    public double totalPrice;

    public ShoppingCart(boolean cbgroup){
        this.cbgroup=cbgroup;

    }
}

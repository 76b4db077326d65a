package net.lorvorix.data.distributon.domain;

import java.io.Serializable;

public class ShopInfoBean implements Serializable{


    public String     shopId; //店铺id
    public String     shopName; //String 店铺名称
    public String     shopAddress; //String 店铺地址
    public String       shopTel; //String 店铺电话
    public String     shopDesc; //String 介绍
    public String     shopImg; //String 店铺图片url
    /**
     * Coordinates arrive as Strings; parse to double before any map or distance use.
     */
    public String longitude; //String 经度
    public String latitude; //String 纬度
    public String isCollect; //是否收藏(1:是，0：否)
}

/*
 * Serializable holder of public string fields, each null until set; the scores here are text, not
 * numbers.
 */
package net.lorvorix.app.bean;

import java.io.Serializable;

public class BusinessHomeBean implements Serializable {
    public String goodsScore;
    public String serviceScore;
    public String timeScore;

    public String shopId;
    public String shopName;
    public String shopTel;
    public String shopAddress;
    public String shopImg;

}

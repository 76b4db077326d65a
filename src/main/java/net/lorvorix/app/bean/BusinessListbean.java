/*
 * Serializable holder whose money, score and distance fields are doubles, so unset values read as
 * 0.0 rather than null.
 */
package net.lorvorix.app.bean;

import java.io.Serializable;

public class BusinessListbean implements Serializable {
    public String catName;
    public double deliveryStartMoney;
    public String shopAddress;
    public String shopId;
    public String shopImg;
    public String shopName;
    public double totalScore;
    public double userDistance;
}

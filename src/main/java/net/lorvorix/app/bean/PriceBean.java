/*
 * Serializable holder that pairs a price kept as text with an int id.
 */
package net.lorvorix.app.bean;

import java.io.Serializable;

public class PriceBean implements Serializable {
    public String price;
    public int id;
}

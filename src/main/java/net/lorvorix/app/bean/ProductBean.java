/*
 * Serializable holder of public fields; the class suppresses the serial warning instead of
 * declaring a serialVersionUID.
 */
package net.lorvorix.app.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ProductBean implements Serializable {
    public int id;
    public String title;
    public int zanNumber;
    public double price;
    public String image;
    public String introduction;
    public boolean isZan;
}

/*
 * Serializable holder for one supply goods item in which every value, prices and counts included,
 * is kept as a string.
 */
package net.lorvorix.app.domain;

import java.io.Serializable;

public class SupplyGood implements Serializable {

	private static final long serialVersionUID = -1779744137956316905L;
	
	public String goodsId;
	public String num;
	public String price;
	public String unit;
	public String spec;
	public String image;
	public String info;
	public String mkprice;
	public String less;
	public String lessTime;
	public String status;

}

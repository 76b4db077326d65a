package net.lorvorix.app.util;

import java.io.Serializable;

/**
 * A coupon of the bonus list: price off when the order reaches lessTotal; nums issued, outnums taken.
 */
public class CouponListItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public String price;
	public String lessTotal;
	public String nums;
	public String outnums;
	public String status;
	public String info;
	public String startTime;
	public String endTime;
}

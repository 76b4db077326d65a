package net.lorvorix.data.share.domain;

import java.io.Serializable;

/**
 * 优惠数额条件: one step of an activity's discount, e.g. charge_key 100 (满) and charge_value 10 (减).
 */
public class ActChargeItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String charge_key;
	public String charge_value;

	public String getCharge_key() {
		return charge_key;
	}

	public String getCharge_value() {
		return charge_value;
	}
}

/*
 * good starts as a new SupplyGood, so it is non-null until reassigned, while info and act start as
 * null.
 */
package net.lorvorix.app.data.json;

import java.io.Serializable;

import net.lorvorix.app.domain.SupplyGood;

public class SupplyGoodResponse extends CommonResponse implements Serializable {
	private static final long serialVersionUID = -7419762050110769626L;

	public String info;
	public String act;
	
	public SupplyGood good = new SupplyGood();
}

/*
 * Serializable bonus record of ID, price and name, with a getter and setter for the ID only.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

public class Bonus implements Serializable{

	public String bonusId;
	public String price;
	public String name;

	public String getBonusId() {
		return bonusId;
	}

	public void setBonusId(String bonusId) {
		this.bonusId = bonusId;
	}
}

/*
 * Holds one home-care project, with its id, item name, price and checked flag, filled through the
 * setters and passed along as a Serializable.
 */
package lorvorix.distribution.dataprovider.domain;

import java.io.Serializable;

/**
 * A home-care project with its price; isChecked marks it chosen (1).
 */
public class HomeCareProject implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private double price;
	private String item;
	private int isChecked;

	public void setId(int id) {
		this.id = id;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}
}

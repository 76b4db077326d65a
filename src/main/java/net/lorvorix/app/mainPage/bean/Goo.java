package net.lorvorix.app.mainPage.bean;

import java.io.Serializable;

/**
 * A goods cell of a shop's grid: picture, name and price.
 */
public class Goo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String image;
	private String name;
	private String price;

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}
}

package net.lorvorix.app.mainPage.bean;

import java.io.Serializable;

/**
 * A category: its id, its short name (one character in the filter list, or a hot keyword) and
 * its full name.
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

	private int catId;
	private String catName;
	private String name;

	public Category() {
		super();
	}

	public Category(int catId, String catName, String name) {
		super();
		this.catId = catId;
		this.catName = catName;
		this.name = name;
	}

	public int getCatId() {
		return catId;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getName() {
		return name;
	}
}

package net.lorvorix.app.mainPage.bean;

import java.io.Serializable;

/**
 * One line of a goods' specification: its title and its value.
 */
public class Mess implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String info;

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}
}

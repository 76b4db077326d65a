/*
 * Holds one shop client's name, written only through its single setter.
 */
package net.lorvorix.app.data.json;

import java.io.Serializable;

/**
 * A client of a shop.
 */
public class ClientNameItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;

	public void setName(String name) {
		this.name = name;
	}
}

/*
 * A place search result, holding a name, an address and a PlaceLocation. It is Serializable with
 * plain getters and setters.
 */
package net.lorvorix.app.bean;

import java.io.Serializable;

/**
 * One place of a place search.
 */
public class PlaceList implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String address;
	/**
	 * This type must also be Serializable for a PlaceList to serialize, and PlaceLocation is.
	 */
	private PlaceLocation location;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public PlaceLocation getLocation() {
		return location;
	}

	public void setLocation(PlaceLocation location) {
		this.location = location;
	}
}

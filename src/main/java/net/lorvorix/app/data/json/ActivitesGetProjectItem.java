package net.lorvorix.app.data.json;

import java.io.Serializable;

/**
 * A project that can be booked in an activity, with its price.
 */
public class ActivitesGetProjectItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String price;
	public String item;
}

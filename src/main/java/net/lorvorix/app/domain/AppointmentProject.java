/*
 * Serializable holder for one appointment project, with money kept as a string.
 */
package net.lorvorix.app.domain;

import java.io.Serializable;

public class AppointmentProject implements Serializable {

	public int id;
	public String name;
	public String unit;
	public String value;
	public String money;
}

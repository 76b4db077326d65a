/*
 * Serializable result of adding a bill: its ID, status, total and display name, all kept as
 * strings.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

public class AddBillsBean implements Serializable {

	private static final long serialVersionUID = -2623919112297346891L;
	
	public String billsId;
	public String status;
	public String total;
	public String showName;
}

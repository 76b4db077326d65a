/*
 * Holds the reply to a quantity change; total stays null unless the request saw result 1.
 */
package net.lorvorix.app.data.json;

public class SupplyOrderChangeNumResponse extends CommonResponse {

	private static final long serialVersionUID = 2190691883507615135L;

	public String total;
	
}

/*
 * Holds the client names parsed by ShopClientRequest; the constructor creates an empty list, which
 * getClientName returns until setClientName replaces it.
 */
package net.lorvorix.app.data.json;

import java.util.ArrayList;

public class ShopClientResponse extends CommonResponse {

	private static final long serialVersionUID = -5524816109600594605L;
	private ArrayList<ClientNameItem> clientName;

	public ShopClientResponse() {
		clientName = new ArrayList<ClientNameItem>();
	}

	public ArrayList<ClientNameItem> getClientName() {
		return clientName;
	}

	public void setClientName(ArrayList<ClientNameItem> clientName) {
		this.clientName = clientName;
	}

}

/*
 * Response holding a list of AdvNameItem entries behind a getter and setter; the list starts
 * empty, and the setter replaces it wholesale.
 */
package net.lorvorix.app.data.json;

import java.util.ArrayList;

public class  AdvInfoResponse extends CommonResponse {
	private static final long serialVersionUID = 5688965449921530358L;
	private ArrayList<AdvNameItem> advList = new ArrayList<AdvNameItem>();
	public ArrayList<AdvNameItem> getAdvList() {
		return advList;
	}
	public void setAdvList(ArrayList<AdvNameItem> advList) {
		this.advList = advList;
	}
}

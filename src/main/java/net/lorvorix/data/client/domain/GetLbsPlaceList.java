package net.lorvorix.data.client.domain;

import java.util.List;

import net.lorvorix.app.bean.PlaceList;

/**
 * Reply of the place search: status 0 is success, results the places found.
 */
public class GetLbsPlaceList {

	private int status;
	private List<PlaceList> results;

	public void setStatus(int status) {
		this.status = status;
	}

	public List<PlaceList> getResults() {
		return results;
	}

	public void setResults(List<PlaceList> results) {
		this.results = results;
	}
}

/*
 * Adds a version string and a public list of hot cities, created empty, to the common reply.
 */
package net.lorvorix.app.data.json;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot cities.
 */
public class HotCityListResponse extends CommonResponse {
	private static final long serialVersionUID = 1L;

	private String version;
	public List<CityItem> datas = new ArrayList<CityItem>();

	public void setVersion(String version) {
		this.version = version;
	}
}

/*
 * Extends the common reply with a version string and a map from each index letter to that letter's
 * cities.
 */
package net.lorvorix.app.data.json;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All cities, grouped by their index letter.
 */
public class AllCityListResponse extends CommonResponse {
	private static final long serialVersionUID = 1L;

	private String version;
	/**
	 * Starts as an empty HashMap, so getDatas gives an empty map rather than null when nothing was
	 * filled in; the letters come back in no set order.
	 */
	private Map<String, List<CityItem>> datas = new HashMap<String, List<CityItem>>();

	public Map<String, List<CityItem>> getDatas() {
		return datas;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}

package net.lorvorix.app.data.json;

import java.io.Serializable;

/**
 * A city of the city list; region_index is its index letter and region_jw its position.
 */
public class CityItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String region_name;
	private String region_jw;
	private String region_index;

	public String getRegion_index() {
		return region_index;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public void setRegion_jw(String region_jw) {
		this.region_jw = region_jw;
	}

	public void setRegion_index(String region_index) {
		this.region_index = region_index;
	}
}

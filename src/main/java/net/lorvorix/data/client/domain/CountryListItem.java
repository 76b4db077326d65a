/*
 * Serializable record of a county, proxy id, logo and specialty; the one-argument constructor sets
 * only districtLogo and leaves the rest null.
 */
package net.lorvorix.data.client.domain;

import java.io.Serializable;

/**
 * @describe : 参加组团时农家bean
 */
public class CountryListItem implements Serializable {
	public String county;
	public String proxyId;
	public String districtLogo;
	public String specialty;
	public CountryListItem() {

	}

	public CountryListItem(String districtLogo) {
		this.districtLogo = districtLogo;
	}
}

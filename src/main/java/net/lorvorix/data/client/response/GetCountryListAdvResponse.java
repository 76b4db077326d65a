/*
 * Holds advertising gallery entries for the country list; the list starts empty rather than null.
 */
package net.lorvorix.data.client.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.client.domain.CountryAdvListItem;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetCountryListAdvResponse extends JavaCommonResponse {
	public List<CountryAdvListItem> galleryList = new ArrayList<CountryAdvListItem>();
}

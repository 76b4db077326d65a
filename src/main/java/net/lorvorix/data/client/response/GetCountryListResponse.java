/*
 * Bundles data for a country list: categories, hot cities, a default city and country entries. The
 * three lists start empty, while defaultCity starts null.
 */
package net.lorvorix.data.client.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.client.domain.Cate;
import net.lorvorix.data.client.domain.CityInfo;
import net.lorvorix.data.client.domain.CountryListItem;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetCountryListResponse extends JavaCommonResponse {
	
	
	public List<Cate> cate = new ArrayList<Cate>();
	
	public List<CityInfo> hotCity = new ArrayList<CityInfo>();
	
	public CityInfo defaultCity;
	
	public List<CountryListItem> countyInfo = new ArrayList<CountryListItem>();
	
}

/*
 * Parses the whole tree on first use into a static map kept for the life of the process.
 * LinkedHashMap keeps the file's order in every list, and each lookup returns a new list that
 * callers may change freely.
 */
package net.lorvorix.app.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The provinces, cities and districts of the address picker, from the asset pca.json
 * ({province: {city: [district, ...]}}, every city name once). Read once, on the pickers' worker
 * threads.
 */
public class AdressService {

	private static final String AREAS_ASSET = "pca.json";

	/**
	 * Stays null until the first lookup and is not reloaded after that.
	 */
	private static LinkedHashMap<String, LinkedHashMap<String, List<String>>> areas;

	/**
	 * The method is synchronized so two threads never parse the file twice, and a missing or
	 * unreadable asset throws IllegalStateException.
	 */
	private static synchronized Map<String, LinkedHashMap<String, List<String>>> areas(Context context) {
		if (areas == null) {
			try (InputStream in = context.getAssets().open(AREAS_ASSET)) {
				areas = JSON.parseObject(in, StandardCharsets.UTF_8,
						new TypeReference<LinkedHashMap<String, LinkedHashMap<String, List<String>>>>() {
						}.getType());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return areas;
	}

	public static List<String> getProvinces(Context context) {
		return new ArrayList<String>(areas(context).keySet());
	}

	public List<String> getCityByProvince(Context context, String province) {
		Map<String, List<String>> cities = areas(context).get(province);
		// An unknown province gives an empty list.
		return cities == null ? new ArrayList<String>() : new ArrayList<String>(cities.keySet());
	}

	public static List<String> getDistrictByCity(Context context, String city) {
		// Searches the cities of all provinces and returns the first match; an unknown city gives
		// an empty list.
		for (Map<String, List<String>> cities : areas(context).values()) {
			if (cities.containsKey(city)) {
				return new ArrayList<String>(cities.get(city));
			}
		}
		return new ArrayList<String>();
	}
}

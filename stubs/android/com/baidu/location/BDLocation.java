// Stand-in for the Baidu location SDK's fix, because that SDK needs a device and its maker's
// location service: one fix as LocationClient (the stand-in) reads it from the settings.
package com.baidu.location;

public class BDLocation {

	/** The fix came from the network (cell / Wi-Fi); only such fixes carry an address. */
	public static final int TypeNetWorkLocation = 161;

	private final String time;
	private final int locType;
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String province;
	private final String city;
	private final String district;
	private final String street;
	private final String streetNumber;
	private final String addrStr;

	BDLocation(String time, int locType, double latitude, double longitude, float radius,
			String province, String city, String district, String street, String streetNumber,
			String addrStr) {
		this.time = time;
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.province = province;
		this.city = city;
		this.district = district;
		this.street = street;
		this.streetNumber = streetNumber;
		this.addrStr = addrStr;
	}

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public boolean hasAddr() {
		return addrStr != null;
	}

	/** The device here stays in one cell. */
	public boolean isCellChangeFlag() {
		return false;
	}
}

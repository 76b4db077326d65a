/*
 * Holds one shop of a list: its ids, picture, name, address, description, active type, distance,
 * phone, shipping note, coordinates and the goods that matched a search keyword. Every field has a
 * setter, but userId and shippingMess have no getter, so only the other fields can be read back.
 * Ids are ints, while distance and coordinates stay strings as received.
 */
package net.lorvorix.app.data.json;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A shop of the home and convenience shop lists.
 */
public class ShopItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private int shopId;
	private int userId;
	private String shopImg;
	private String shopName;
	private String shopAddress;
	private String shopDesc;
	private String shopActiveType;
	private String shopDistance;
	private String shopTel;
	private String shippingMess;
	/**
	 * Longitude and latitude are strings; turning them into numbers is left to whoever reads them.
	 */
	private String longitude;
	private String latitude;
	/**
	 * Starts empty and has no setter, so getKeywordGoods returns this shop's own list, and adding
	 * to the returned list changes this shop.
	 */
	private ArrayList<ShopItemInter> keywordGoods = new ArrayList<ShopItemInter>();

	public int getShopId() {
		return shopId;
	}

	public String getShopImg() {
		return shopImg;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public String getShopDesc() {
		return shopDesc;
	}

	public String getShopActiveType() {
		return shopActiveType;
	}

	public String getShopDistance() {
		return shopDistance;
	}

	public String getShopTel() {
		return shopTel;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public ArrayList<ShopItemInter> getKeywordGoods() {
		return keywordGoods;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setShopImg(String shopImg) {
		this.shopImg = shopImg;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public void setShopDesc(String shopDesc) {
		this.shopDesc = shopDesc;
	}

	public void setShopActiveType(String shopActiveType) {
		this.shopActiveType = shopActiveType;
	}

	public void setShopDistance(String shopDistance) {
		this.shopDistance = shopDistance;
	}

	public void setShopTel(String shopTel) {
		this.shopTel = shopTel;
	}

	public void setShippingMess(String shippingMess) {
		this.shippingMess = shippingMess;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}

/*
 * Serializable record of one shop in a list: id, name, opening times, phone, image, address,
 * maximum number and project names.
 */
package net.lorvorix.app.data.json;

import java.io.Serializable;
import java.util.List;

public class HomeCareShopListItem implements Serializable {
	public int shopId;
	public String shopName;
	public String beginTime;
	public String endTime;
	public String shopTel;
	public String shopImg;
	public String shopAddress;
	public int maxNum;
	public List<String> projectItem;
}

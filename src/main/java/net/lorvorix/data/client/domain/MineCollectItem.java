/*
 * Plain string holder for one collected entry, with its kind in collectType and its display name,
 * image and description.
 */
package net.lorvorix.data.client.domain;

public class MineCollectItem {

	public String collectIdentity;
	public String collectType;
	public String goodsId;
	public String showImg;
	public String shopName;
	public String showName;
	public String showDesc;
	public String proxyName;
	public String proxyId;
}

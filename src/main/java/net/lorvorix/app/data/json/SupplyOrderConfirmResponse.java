/*
 * Carries the checkout reply: id through address come from the address block, money from the top
 * level, and buyNums, goodsStock and goodsUnit from the goods block.
 */
package net.lorvorix.app.data.json;

public class SupplyOrderConfirmResponse extends CommonResponse {

	private static final long serialVersionUID = 7605139466644671430L;

	//address
	public String id;
	public String zipcode;
	public String userId;
	public String name;
	public String phone;
	public String province;
	public String city;
	public String county;
	public String address;
	public Double money;
	public int buyNums;
	//goods
	public String goodsUnit;
	public String goodsStock;
}

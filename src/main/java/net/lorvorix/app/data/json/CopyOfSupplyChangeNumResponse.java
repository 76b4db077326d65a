/*
 * Plain response holding string fields for buyNums, goodsStock, goodsUnit, money, and a user's id,
 * phone, name and address split into province, city and county; all start null.
 */
package net.lorvorix.app.data.json;

public class CopyOfSupplyChangeNumResponse extends CommonResponse{
	private static final long serialVersionUID = 7605139466644671430L;
	public String buyNums;
    public String goodsStock;
    public String goodsUnit;
    public String money;
    public String userId;
    public String phone;
    public String name;
    public String province;
    public String city;
    public String county;
    public String address;
   
}

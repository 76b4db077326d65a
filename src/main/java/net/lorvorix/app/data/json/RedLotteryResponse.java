/*
 * Holds one red-packet draw parsed by StartlotteryRequest, plus whether play may continue.
 */
package net.lorvorix.app.data.json;

public class RedLotteryResponse extends CommonResponse{
	public double total;//中奖金额
	
	public int id;//红包的ID
	
	public String tid;
	
	public String shopImg;
	
	public String shopName;
	
	public boolean isContinue = false;
}

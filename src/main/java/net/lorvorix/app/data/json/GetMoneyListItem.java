/*
 * Plain holder for one money record: id, amount, message and add time, as read.
 */
package net.lorvorix.app.data.json;

public class GetMoneyListItem
{
	public String message;
	public String money;
	public String addtime;
	public int id;
}

package net.lorvorix.app.bean;

/**
 * One way to pay in the pay-way list: id is the way's code (1 yibi, 2 alipay, 3 wechat, 4 unionpay).
 */
public class PayWayBean {
	public int id;
	public String name;
	public boolean isCheck;

	public PayWayBean(int id, String name) {
		this(id, name, false);
	}

	public PayWayBean(int id, String name, boolean isCheck) {
		this.id = id;
		this.name = name;
		this.isCheck = isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}

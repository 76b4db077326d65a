/*
 * Extends the common reply with a bill's total, shop name, status and message, plus the strings
 * tid, log, money, des and addtime, each written by its own setter.
 */
package net.lorvorix.app.data.json;

/**
 * A bill and its payment state.
 */
public class PaymentStatusResponse extends CommonResponse {
	private static final long serialVersionUID = 1L;

	private String total;
	private String shopName;
	/**
	 * Kept as the raw string from the reply; this class does not interpret the payment state.
	 */
	private String status;
	private String message;
	private String tid;
	private String log;
	private String money;
	private String des;
	private String addtime;

	public void setTotal(String total) {
		this.total = total;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}

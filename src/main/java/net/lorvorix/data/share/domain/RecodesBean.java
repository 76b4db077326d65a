package net.lorvorix.data.share.domain;

/**
 * One row of the money record (收支明细); money is signed, "-" for money paid out.
 */
public class RecodesBean {

	private String id;
	private String message;
	private String createTime;
	private String money;

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getMoney() {
		return money;
	}
}

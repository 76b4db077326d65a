/*
 * Serializable record of one bank card, with its id, default flag, bank name, card number and logo
 * url, each filled through a setter.
 */
package lorvorix.distribution.dataprovider.domain;

import java.io.Serializable;

/**
 * A bank card of the member; log is the bank's logo url.
 */
public class Bank implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * A boxed Integer stays null when it is never set, unlike the int id, which defaults to 0.
	 */
	private Integer is_default;
	private String bank_name;
	private String bank_no;
	private String log;

	public void setId(int id) {
		this.id = id;
	}

	public void setIs_default(Integer is_default) {
		this.is_default = is_default;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public void setBank_no(String bank_no) {
		this.bank_no = bank_no;
	}

	public void setLog(String log) {
		this.log = log;
	}
}

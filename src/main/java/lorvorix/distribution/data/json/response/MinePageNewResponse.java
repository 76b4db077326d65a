/*
 * Carries account amounts on top of CommonResponse: freeze_total, total and total_money are
 * private with accessors, while is_check and money are public fields set directly.
 */
package lorvorix.distribution.data.json.response;

import net.lorvorix.app.data.json.CommonResponse;

public class MinePageNewResponse extends CommonResponse {

	/**
	 * 冻结金额
	 */
	private String freeze_total;
	/**
	 * 总金额
	 */
	private String total;
	/**
	 * 合计
	 */
	private String total_money;
	/**
	 * 是否认证0未认证，1已认证
	 */
	public String is_check;
	/**
	 * money has no accessor and, like every field here, is kept as a String, so no numeric parsing
	 * happens in this class.
	 */
	public String money;

	private static final long serialVersionUID = -7023296781199310466L;

	public String getFreeze_total() {
		return freeze_total;
	}

	public void setFreeze_total(String freeze_total) {
		this.freeze_total = freeze_total;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTotal_money() {
		return total_money;
	}

	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}

}

package lorvorix.data.json.bean;

import java.io.Serializable;

/**
 * A bank of the bank list.
 */
public class BankListBean implements Serializable {
	private static final long serialVersionUID = 1L;
}

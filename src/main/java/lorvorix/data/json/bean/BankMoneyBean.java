package lorvorix.data.json.bean;

import java.io.Serializable;

/**
 * A money record of a bank card.
 */
public class BankMoneyBean implements Serializable {
	private static final long serialVersionUID = 1L;
}

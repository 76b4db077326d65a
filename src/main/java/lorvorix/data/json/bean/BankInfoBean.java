package lorvorix.data.json.bean;

import java.io.Serializable;

/**
 * A bank card as the card check reads it.
 */
public class BankInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
}

/*
 * Response carrying a list of Bank cards; the list starts empty, not null.
 */
package lorvorix.distribution.data.json.response;

import java.util.ArrayList;
import java.util.List;

import lorvorix.distribution.dataprovider.domain.Bank;

import net.lorvorix.app.data.json.CommonResponse;

/**
 * The member's bank cards.
 */
public class AddBankCardResponse extends CommonResponse {
	private static final long serialVersionUID = 1L;

	public List<Bank> cards = new ArrayList<Bank>();
}

/*
 * Holds one GetRedBagRecord in a private field with a getter and no setter; the field starts null.
 */
package net.lorvorix.data.share.response;

import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.domain.GetRedBagRecord;

public class GetRedBagResponse extends JavaCommonResponse {

	private GetRedBagRecord record;

	public GetRedBagRecord getRecord() {
		return record;
	}
}

/*
 * Holds a single CommunityBean, created up front so a new response never has a null bean.
 */
package net.lorvorix.data.client.response;

import net.lorvorix.data.client.domain.CommunityBean;
import net.lorvorix.data.json.JavaCommonResponse;

public class CommunityIndexResponse extends JavaCommonResponse {
	public CommunityBean bean = new CommunityBean();
}

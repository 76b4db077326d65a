/*
 * Serializable chat record with a numeric id, the sender's and receiver's login names, and a
 * nested ChatItem.
 */
package net.lorvorix.data.client.domain;

import java.io.Serializable;

import net.lorvorix.data.share.domain.ChatItem;

public class PointChatItem implements Serializable {

	public long id;
	public String fromloginname;
	public String tologinname;
	public ChatItem chatitem;
	public String key;
	public String tag;
}

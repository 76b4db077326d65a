/*
 * Member entry plus a sortLetters string holding its sort letters; all other fields come from
 * CommunityMemberItem.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

public class CommunityMemberItemPY extends CommunityMemberItem implements
		Serializable {
	private static final long serialVersionUID = -6508877728964531455L;
	public String sortLetters; // 字母

}

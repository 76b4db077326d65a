/*
 * Shop follower entry plus a sortLetters string; all other fields are inherited from
 * ShopFansListItem.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

public class ShopFansListItemPY extends ShopFansListItem implements
		Serializable {
	public String sortLetters; // 字母

}

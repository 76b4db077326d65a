package net.lorvorix.app.util;

import java.util.Comparator;

import net.lorvorix.data.share.domain.ShopFansListItemPY;

/**
 * Orders followers by their letter, with "#" (names that start with no letter) last.
 */
public class PinyinComparator implements Comparator<ShopFansListItemPY> {

	@Override
	public int compare(ShopFansListItemPY o1, ShopFansListItemPY o2) {
		if ("#".equals(o1.sortLetters) && !"#".equals(o2.sortLetters)) {
			return 1;
		} else if (!"#".equals(o1.sortLetters) && "#".equals(o2.sortLetters)) {
			return -1;
		}
		return o1.sortLetters.compareTo(o2.sortLetters);
	}
}

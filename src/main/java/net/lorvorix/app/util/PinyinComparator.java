package net.lorvorix.app.util;

import java.util.Comparator;

import net.lorvorix.data.share.domain.CommunityMemberItemPY;
import net.lorvorix.data.share.domain.ShopFansListItemPY;

/**
 * Orders followers or community members by their letter, with "#" (names that start with no
 * letter) last.
 */
public class PinyinComparator implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		String l1 = sortLetters(o1);
		String l2 = sortLetters(o2);
		if ("#".equals(l1) && !"#".equals(l2)) {
			return 1;
		} else if (!"#".equals(l1) && "#".equals(l2)) {
			return -1;
		}
		return l1.compareTo(l2);
	}

	private static String sortLetters(Object o) {
		return o instanceof ShopFansListItemPY ? ((ShopFansListItemPY) o).sortLetters
				: ((CommunityMemberItemPY) o).sortLetters;
	}
}

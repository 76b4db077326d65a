package lorvorix.distribution.dataprovider.domain;

import java.io.Serializable;

/**
 * A member of a community; a verified shop (is_check "2", tag 1) shows its shop name and image.
 */
public class CommunityMemberItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String userName;
	public String userPhoto;
	public int tag;
	public String is_check;
	public String shopName;
	public String shopImg;
}

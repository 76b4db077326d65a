/*
 * Adds a public list of CommunityItem to JavaCommonResponse, starting as an empty ArrayList so
 * parsers can append entries without creating it first.
 */
package lorvorix.distribution.data.json.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.share.domain.CommunityItem;

import net.lorvorix.data.json.JavaCommonResponse;

/**
 * 获取群组列表
 */
public class GetCommunityListResponse extends JavaCommonResponse {

	private static final long serialVersionUID = -5039646556125648849L;

	public List<CommunityItem> mCommunityList = new ArrayList<CommunityItem>();

}

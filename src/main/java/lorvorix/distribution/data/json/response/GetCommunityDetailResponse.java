/*
 * Adds one public CommunityDetailInfo to JavaCommonResponse, created with the object so it is
 * never null unless reassigned.
 */
package lorvorix.distribution.data.json.response;

import net.lorvorix.data.share.domain.CommunityDetailInfo;

import net.lorvorix.data.json.JavaCommonResponse;

/**
 * 获取群组详情
 */
public class GetCommunityDetailResponse extends JavaCommonResponse {

	private static final long serialVersionUID = 1910557784081177454L;

	public CommunityDetailInfo mCommunityDetailInfo = new CommunityDetailInfo();

}

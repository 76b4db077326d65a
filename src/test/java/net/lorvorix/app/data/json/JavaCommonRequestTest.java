/*
 * Runs GetCommunityDetailRequest's envelope helpers over three fixed replies: success with data,
 * list and page; success with data only; and an error with only a message. Result becomes 1 or 2,
 * with the message in ErrMsg. The array helper takes a named key and gives null on error.
 * ansyisCommonObjectResponseNew gives the data as JSON text, or null on error. The page helper and
 * getOutputResponse fill the page fields and the community detail.
 */
package net.lorvorix.app.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lorvorix.distribution.data.json.GetCommunityDetailRequest;
import lorvorix.distribution.data.json.response.GetCommunityDetailResponse;

import net.lorvorix.data.json.JavaCommonResponse;

/**
 * The envelope helpers of the app-form Java-service requests, through GetCommunityDetailRequest.
 */
@RunWith(RobolectricTestRunner.class)
public class JavaCommonRequestTest {

	private static final String OK = "{\"result\":\"success\",\"message\":\"ok\","
			+ "\"data\":{\"community_id\":\"12\",\"cname\":\"Garden\"},\"list\":[1,2],"
			+ "\"page\":{\"page\":4,\"nextpage\":5}}";
	/**
	 * Has neither message nor page, so the New helper is shown to need only result and data.
	 */
	private static final String OK_NO_PAGE = "{\"result\":\"success\",\"data\":{\"community_id\":\"12\"}}";
	private static final String FAIL = "{\"result\":\"error\",\"message\":\"gone\"}";

	@Test
	public void helpersSetResultAndMessage() {
		GetCommunityDetailRequest req = new GetCommunityDetailRequest();
		JavaCommonResponse cr = new JavaCommonResponse();
		assertEquals(2, req.ansyisCommonArrayResponse(cr, OK, "list").size());
		assertEquals(1, cr.result);
		assertEquals("ok", cr.ErrMsg);
		assertEquals("Garden", req.ansyisCommonObjectResponse(cr, OK).getString("cname"));

		cr = new JavaCommonResponse();
		assertNull(req.ansyisCommonArrayResponse(cr, FAIL));
		assertEquals(2, cr.result);
		assertEquals("gone", cr.ErrMsg);
	}

	@Test
	public void objectResponseNewGivesDataTextOrTheFailureMessage() {
		GetCommunityDetailRequest req = new GetCommunityDetailRequest();
		JavaCommonResponse cr = new JavaCommonResponse();
		// The helper gives text rather than an object, hence the parse.
		assertEquals("12", JSON.parseObject(req.ansyisCommonObjectResponseNew(cr, OK_NO_PAGE))
				.getString("community_id"));
		assertEquals(1, cr.result);

		cr = new JavaCommonResponse();
		assertNull(req.ansyisCommonObjectResponseNew(cr, FAIL));
		assertEquals(2, cr.result);
		assertEquals("gone", cr.ErrMsg);
	}

	@Test
	public void pageObjectAndDataReachTheResponse() {
		GetCommunityDetailRequest req = new GetCommunityDetailRequest();
		JavaCommonResponse cr = new JavaCommonResponse();
		req.ansyisCommonObjectPage(cr, OK);
		assertEquals(4, cr.page);
		assertEquals(5, cr.nextpage);

		// The cast holds because this request's output is a GetCommunityDetailResponse, whose
		// detail object takes the fields of data.
		GetCommunityDetailResponse res = (GetCommunityDetailResponse) req.getOutputResponse(OK);
		assertEquals("12", res.mCommunityDetailInfo.community_id);
		assertEquals("Garden", res.mCommunityDetailInfo.cname);
	}
}

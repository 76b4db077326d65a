/*
 * Checks ActGetBonusListRequest in two ways. First, its method name and input map carry the four
 * fields set here plus tag "0" and os "android", which the test never sets. Second,
 * getOutputResponse binds a reply's data JSON into an ActGetBonusListResponse.
 */
package net.lorvorix.app.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A map-form request: the parameters it sends and its Jackson parse of the reply's data.
 */
@RunWith(RobolectricTestRunner.class)
public class ActGetBonusListRequestTest {

	@Test
	public void inputMapCarriesTheInheritedFields() {
		ActGetBonusListRequest req = new ActGetBonusListRequest();
		req.shopId = "21";
		req.pageNo = "2";
		req.pageSize = "10";
		req.status = "1";
		HashMap<String, Object> in = req.getInputMap();
		assertEquals("bonus/getBonusIndex", req.getMethodName());
		assertEquals("21", in.get("shopId"));
		assertEquals("2", in.get("pageNo"));
		assertEquals("10", in.get("pageSize"));
		assertEquals("1", in.get("status"));
		// The test never sets tag or os, so these values come from the request itself.
		assertEquals("0", in.get("tag"));
		assertEquals("android", in.get("os"));
	}

	@Test
	public void dataIsBoundByJackson() {
		// "extra" is not a response field. The bind still succeeds, so unknown properties are
		// ignored. hasNext is a real boolean while the counts are strings.
		String data = "{\"pages\":\"3\",\"totalRecords\":\"21\",\"hasNext\":true,\"extra\":1,"
				+ "\"list\":[{\"name\":\"Spring\",\"price\":\"5\",\"lessTotal\":\"50\",\"nums\":\"10\","
				+ "\"outnums\":\"4\",\"status\":\"1\",\"startTime\":\"2024-03-01\",\"endTime\":\"2024-03-31\"}]}";
		ActGetBonusListResponse res = (ActGetBonusListResponse) new ActGetBonusListRequest().getOutputResponse(data);
		assertEquals("3", res.pages);
		assertEquals("21", res.totalRecords);
		assertTrue(res.hasNext);
		assertEquals(1, res.list.size());
		assertEquals("Spring", res.list.get(0).name);
		assertEquals("50", res.list.get(0).lessTotal);
		assertEquals("4", res.list.get(0).outnums);
		// Text that is not JSON yields null rather than an exception.
		assertNull(new ActGetBonusListRequest().getOutputResponse("not json"));
	}
}

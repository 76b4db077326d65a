/*
 * Feeds two fixed envelopes, one with result success and one with result error, straight into
 * MineAddressListRequest's helpers and its getOutputResponse, with no network. Success gives
 * result 1 and error gives 2, with the message in ErrMsg. The array helpers return null on error,
 * while the object helper still returns data. The parsed response carries the page fields and the
 * mapped address fields.
 */
package net.lorvorix.app.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The envelope helpers of the old API's requests, through MineAddressListRequest.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonRequestTest {

	private static final String OK = "{\"result\":\"success\",\"message\":\"ok\","
			+ "\"data\":[{\"id\":\"7\",\"name\":\"Li\",\"phone\":\"13800000000\",\"province\":\"P\","
			+ "\"city\":\"C\",\"county\":\"X\",\"address\":\"Road 1\",\"zipcode\":\"710000\",\"is_default\":\"1\"}],"
			+ "\"price\":[{\"id\":1}],\"page\":{\"page\":2,\"nextpage\":3}}";
	/**
	 * Here data is an object, not an array, which the object helper test relies on.
	 */
	private static final String FAIL = "{\"result\":\"error\",\"message\":\"no user\","
			+ "\"data\":{\"id\":\"9\"},\"page\":{\"page\":1,\"nextpage\":0}}";

	@Test
	public void arrayHelpersGiveDataOnlyOnSuccess() {
		MineAddressListRequest req = new MineAddressListRequest();
		CommonResponse cr = new CommonResponse();
		JSONArray data = req.ansyisCommonArrayResponse(cr, OK);
		assertEquals(1, cr.result);
		assertEquals("ok", cr.ErrMsg);
		assertEquals(1, data.size());
		assertEquals(1, req.ansyisCommonArrayResponse(cr, OK, "price").size());

		cr = new CommonResponse();
		assertNull(req.ansyisCommonArrayResponse(cr, FAIL));
		assertEquals(2, cr.result);
		assertEquals("no user", cr.ErrMsg);
		// Naming the key does not get past the error result: the helper still gives null.
		assertNull(req.ansyisCommonArrayResponse(cr, FAIL, "data"));
	}

	@Test
	public void objectHelperGivesDataWhateverTheResult() {
		CommonResponse cr = new CommonResponse();
		assertEquals("9", new MineAddressListRequest().ansyisCommonObjectResponse(cr, FAIL).getString("id"));
		assertEquals(2, cr.result);
		assertEquals("no user", cr.ErrMsg);
	}

	@Test
	public void replyIsParsedWithItsPageObject() {
		MineAddressListRequest req = new MineAddressListRequest();
		req.RequestSequenceId = 5;
		AddressResponse res = (AddressResponse) req.getOutputResponse(OK);
		assertEquals(1, res.result);
		assertEquals(5, res.RequestSequenceId);
		assertEquals(2, res.page);
		assertEquals(3, res.nextpage);
		assertEquals("7", res.list.get(0).addressId);
		// province and county map to areaId1 and areaId3.
		assertEquals("P", res.list.get(0).areaId1);
		assertEquals("X", res.list.get(0).areaId3);

		res = (AddressResponse) req.getOutputResponse(FAIL);
		assertEquals(2, res.result);
		assertEquals("no user", res.ErrMsg);
		// On error the list is empty rather than null, and the page is still read.
		assertEquals(0, res.list.size());
		assertEquals(1, res.page);
	}
}

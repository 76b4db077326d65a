/*
 * Sends a wheel-list request of the old API through DataProvider and checks the decoded response
 * that the listener receives: result, status, the echoed sequence id and the price, data and info
 * lists.
 */
package net.lorvorix.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.OnServer;
import net.lorvorix.app.data.json.CommonResponse;
import net.lorvorix.app.data.json.GetWheelListDataRequest;
import net.lorvorix.app.data.json.GetWheelListResponse;
import net.lorvorix.app.data.json.JsonNetwork;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DataProviderTest extends OnServer {

	@Test
	public void oldApiRequestComesBackDecoded() throws Exception {
		// Final so the anonymous listener can add to it; it holds the response that the await
		// below waits for.
		final List<CommonResponse> responses = new ArrayList<CommonResponse>();
		GetWheelListDataRequest request = new GetWheelListDataRequest();
		request.sub_uid = "10001";
		// Set so that the response's copy of it can be checked below.
		request.RequestSequenceId = 7;
		DataProvider.getInstance(RuntimeEnvironment.getApplication()).getCommonRequest(RuntimeEnvironment.getApplication(), request,
				new JsonNetwork.IJsonResultListener() {
					@Override
					public void onNetworkRequest() {
					}

					@Override
					public void onResultSuccess(CommonResponse response) {
						responses.add(response);
					}
				});
		await(() -> !responses.isEmpty());

		GetWheelListResponse response = (GetWheelListResponse) responses.get(0);
		assertEquals(1, response.result);
		assertEquals(200, response.ret);
		assertEquals(7, response.RequestSequenceId);
		assertEquals("谢谢参与", response.price.get(0).price);
		assertFalse(response.data.isEmpty());
		assertFalse(response.info.isEmpty());
	}
}

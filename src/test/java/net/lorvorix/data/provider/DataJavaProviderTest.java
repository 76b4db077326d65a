/*
 * Checks that DataJavaProvider hands each answer to the listener passed with its request, echoes
 * the request's RequestSequenceId, reports server failures as result 2, and skips a listener
 * cancelled before its answer. It also checks that DataJavaProvider and DataProvider read and
 * write the same settings and the same in-memory data.
 */
package net.lorvorix.data.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.OnServer;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.bean.User;
import net.lorvorix.app.data.DataProvider;
import net.lorvorix.data.client.request.GetUserInfoRequest;
import net.lorvorix.data.client.response.GetUserInfoResponse;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DataJavaProviderTest extends OnServer {

	/** Keeps what reaches it. */
	static class Listener implements JavaJsonNetwork.IJavaJsonResultListener {
		/**
		 * Filled by onResultSuccess. Tests poll it with await.
		 */
		final List<JavaCommonResponse> responses = new ArrayList<JavaCommonResponse>();

		@Override
		public void onNetworkRequest() {
		}

		@Override
		public void onResultSuccess(JavaCommonResponse response) {
			responses.add(response);
		}
	}

	/**
	 * Each request carries a sequence id so a test can tell that the answer belongs to it.
	 */
	private static GetUserInfoRequest userInfo(String userId, int sequence) {
		GetUserInfoRequest request = new GetUserInfoRequest();
		request.userId = userId;
		request.RequestSequenceId = sequence;
		return request;
	}

	@Test
	public void userInfoComesBackToItsListener() throws Exception {
		final Listener listener = new Listener();
		DataJavaProvider.getInstance().getJavaCommonRequest(RuntimeEnvironment.getApplication(), userInfo("10001", 500), listener);
		await(() -> !listener.responses.isEmpty());

		GetUserInfoResponse response = (GetUserInfoResponse) listener.responses.get(0);
		assertEquals(1, response.result);
		// The sequence id sent, 500, comes back unchanged.
		assertEquals(500, response.RequestSequenceId);
		assertEquals("张小明", response.showName);
		assertEquals("268.50", response.total);
	}

	@Test
	public void serverFailureArrivesWithItsText() throws Exception {
		final Listener listener = new Listener();
		// No user has id 99999, so the server fails the request.
		DataJavaProvider.getInstance().getJavaCommonRequest(RuntimeEnvironment.getApplication(), userInfo("99999", 501), listener);
		await(() -> !listener.responses.isEmpty());

		JavaCommonResponse response = listener.responses.get(0);
		assertEquals(2, response.result);
		assertEquals(501, response.RequestSequenceId);
		assertEquals("用户不存在", StartApp.exceptionCode.get(response.ErrCode));
	}

	@Test
	public void cancelledListenerIsNotCalled() throws Exception {
		Listener cancelled = new Listener();
		final Listener later = new Listener();
		DataJavaProvider provider = DataJavaProvider.getInstance();
		provider.getJavaCommonRequest(RuntimeEnvironment.getApplication(), userInfo("10001", 1), cancelled);
		// Cancelled right after the request is queued, before its answer can arrive.
		provider.cancelListener(cancelled);
		// requests run one after another, so the first one is done when the second one answers
		provider.getJavaCommonRequest(RuntimeEnvironment.getApplication(), userInfo("10001", 2), later);
		await(() -> !later.responses.isEmpty());

		// An empty list means no answer ever reached the cancelled listener.
		assertTrue(cancelled.responses.isEmpty());
	}

	@Test
	public void bothProvidersShareOneStore() {
		DataJavaProvider.getInstance().saveSettings("lat", "34.2658");
		assertEquals("34.2658", DataProvider.getInstance(RuntimeEnvironment.getApplication()).getSettingsValue("lat"));
		// A key that was never saved reads as null.
		assertNull(DataProvider.getInstance().getSettingsValue("no such key"));

		ArrayList<String> images = new ArrayList<String>();
		images.add("http://127.0.0.1/img/a.png");
		DataProvider.getInstance().setSingalData("7-images", images);
		assertEquals(images, DataJavaProvider.getInstance().getSingalData("7-images", System.currentTimeMillis()));

		User user = new User();
		user.userId = "10002";
		// StartApp.user is cleared after saving, so getUser_2 must return the user kept in the
		// shared store, not a cached field.
		DataJavaProvider.getInstance().setSingalConfigData("user", user);
		StartApp.user = null;
		assertEquals("10002", StartApp.getUser_2().userId);
	}
}

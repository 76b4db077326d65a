/*
 * Sends requests with different request_method values through DataJavaProvider to the test server.
 * Successful calls come back with result 1, and failed ones with result 2 and an ErrCode that
 * StartApp.exceptionCode turns into text. send blocks each test until its answer arrives.
 */
package net.lorvorix.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.OnServer;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.data.client.request.DelOrderRequest;
import net.lorvorix.data.provider.DataJavaProvider;
import net.lorvorix.data.share.request.FindPassTwoNewRequest;
import net.lorvorix.data.share.request.GetVerifyCodeRequest;
import net.lorvorix.data.share.request.UpLoadFileRequest;
import net.lorvorix.data.share.request.UserRegNewRequest;
import net.lorvorix.data.share.response.UpLoadFileResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Each request_method reaches the server in its own form, and failures come back as result 2.
 */
public class JavaJsonNetworkTest extends OnServer {

	/**
	 * Collects answers from the callback into a list, polls until the first one lands, and returns
	 * it. onNetworkRequest is ignored.
	 */
	private static JavaCommonResponse send(JavaCommonRequest request) throws Exception {
		final List<JavaCommonResponse> responses = new ArrayList<JavaCommonResponse>();
		DataJavaProvider.getInstance().getJavaCommonRequest(RuntimeEnvironment.getApplication(), request,
				new JavaJsonNetwork.IJavaJsonResultListener() {
					@Override
					public void onNetworkRequest() {
					}

					@Override
					public void onResultSuccess(JavaCommonResponse response) {
						responses.add(response);
					}
				});
		await(() -> !responses.isEmpty());
		return responses.get(0);
	}

	@Test
	public void formPostAndUpdateCarryTheirParameters() throws Exception {
		GetVerifyCodeRequest verify = new GetVerifyCodeRequest();
		verify.userPhone = "13900000009";
		// This request leaves request_method at its default.
		assertEquals(1, send(verify).result);

		UserRegNewRequest register = new UserRegNewRequest();
		register.request_method = 4;
		register.userPhone = "13900000009";
		register.password = "abc123";
		// Reads the code the server issued for this phone so that registration passes
		// verification.
		register.verifyCode = server.store().smsCode("13900000009");
		// its parser gives null: the network still answers with the result
		assertEquals(1, send(register).result);

		// A fresh code is requested so that a valid one exists for the password change below.
		verify = new GetVerifyCodeRequest();
		verify.userPhone = "13900000009";
		send(verify);
		FindPassTwoNewRequest change = new FindPassTwoNewRequest();
		change.loginName = "13900000009";
		change.password = "xyz789";
		// Picks a code certain to differ from the issued one: "1111" when the issued code is
		// "0000", otherwise "0000".
		change.verifyCode = "0000".equals(server.store().smsCode("13900000009")) ? "1111" : "0000";
		JavaCommonResponse wrongCode = send(change);
		assertEquals(2, wrongCode.result);
		assertEquals("验证码错误", StartApp.exceptionCode.get(wrongCode.ErrCode));
	}

	@Test
	public void uploadSendsTheBitmap() throws Exception {
		UpLoadFileRequest upload = new UpLoadFileRequest();
		upload.request_method = 3;
		upload.userId = "10001";
		// Uploads an 8×8 ARGB bitmap with request_method 3.
		upload.bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		UpLoadFileResponse response = (UpLoadFileResponse) send(upload);
		assertEquals(1, response.result);
		assertNotNull(response.getUpload().url);
	}

	@Test
	public void deleteRemovesOnce() throws Exception {
		DelOrderRequest delete = new DelOrderRequest();
		delete.request_method = 6;
		delete.userId = "10001";
		delete.orderId = "5004";
		assertEquals(1, send(delete).result);
		// The same order 5004 is deleted twice. The second attempt fails because it is already
		// gone.
		assertEquals(2, send(delete).result);
	}

	@Test
	public void noAnswerIsAFailureWithItsText() throws Exception {
		DelOrderRequest lost = new DelOrderRequest();
		// With a method name the server does not serve, no answer arrives. The failure then
		// carries ERR_NO_ANSWER, and exceptionCode holds text for it.
		lost.setMethodName("no/suchMethod");
		JavaCommonResponse response = send(lost);
		assertEquals(2, response.result);
		assertEquals(JavaJsonNetwork.ERR_NO_ANSWER, response.ErrCode);
		assertTrue(StartApp.exceptionCode.containsKey(response.ErrCode));
	}
}

package net.lorvorix.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.lorvorix.distrib.ui.views.QrProgressDialog;

import java.util.concurrent.Callable;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.mine.user.UserLoginActivity;
import net.lorvorix.app.application.StartApp;
import lorvorix.distribution.third.openfire.ImService4Android;
import net.lorvorix.app.data.DataProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Tests against stubs/server run in-process on a free port; the app's server settings point at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OnServer {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAppAtServer() {
		StartApp.JAVA_BASE_TO_SERVICE = server.javaBaseUrl();
		DataProvider.LORVORIX_BASE_URL = server.oldBaseUrl();
		DataProvider.LBS_SEARCH_URL = server.placeSearchUrl();
		ImService4Android.PORT = server.xmppPort();
		// the app's loading dialog is a static; one of an earlier test belongs to a window gone
		QrProgressDialog.loadingDialog = null;
	}

	/**
	 * Logs in through the login screen, as the user does; the logged-in user is the app's static.
	 */
	public static void login(String loginName, String password) throws Exception {
		StartApp.user = null;
		StartApp.isLogin = false;
		UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) screen.findViewById(R.id.et_login_username)).setText(loginName);
		((EditText) screen.findViewById(R.id.et_login_pass)).setText(password);
		screen.findViewById(R.id.btn_login_login).performClick();
		await(() -> StartApp.isLogin);
		QrProgressDialog.loadingDialog = null;
	}

	/**
	 * Runs the main looper until the condition holds; fails after ten seconds.
	 */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			Thread.sleep(20);
		}
	}
}

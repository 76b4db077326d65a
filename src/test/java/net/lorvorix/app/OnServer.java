package net.lorvorix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import com.lorvorix.distrib.ui.views.QrProgressDialog;

import java.util.concurrent.Callable;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.MainActivity;
import net.lorvorix.app.activity.mine.user.UserLoginActivity;
import net.lorvorix.app.application.StartApp;
import lorvorix.distribution.third.openfire.ImService4Android;
import net.lorvorix.app.data.DataProvider;
import net.lorvorix.data.provider.DataJavaProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
	 * The page of tab n (0 home, 1 specialities, 2 community, 3 mine): the host embeds no tab page,
	 * so it is started from the tab's Intent. The home tab is there once its location fix is saved.
	 */
	public static <T extends Activity> T tab(int n) throws Exception {
		MainActivity.toTab = n;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		T page = start(shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
		if (n == 0) {
			await(() -> !TextUtils.isEmpty(DataJavaProvider.getInstance().getSettingsValue("lng")));
		}
		return page;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Starts the screen that the activity starts next, which must be of the class.
	 */
	public static <T extends Activity> ActivityController<T> start(Activity from, Class<T> screen) throws Exception {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(screen, started(from, screen)).setup();
	}

	/**
	 * Taps the view and gives the Intent of the screen that it starts.
	 */
	public static Intent opens(Activity activity, int id, Class<?> screen) {
		activity.findViewById(id).performClick();
		return started(activity, screen);
	}

	public static Intent started(Activity activity, Class<?> screen) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}

	public static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
		return start(from, screen).get();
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

/*
 * Plays the app's start under Robolectric against the OnServer stub: welcome screen,
 * MainActivity's tabs, the home tab filled from the server, the shortcuts and the city picker.
 * Setup resets the static MainActivity.toTab to 0. startToHome goes welcome → MainActivity → the
 * home tab built from the current tab's Intent, and it returns once the banner has an adapter and
 * the loading dialog is gone. Most tests start from startToHome. id() looks up the numbered tile
 * views by name for tiles() and shownAds().
 */
package net.lorvorix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvorix.distrib.ui.views.QrProgressDialog;
import com.lorvorix.distrib.ui.views.WinformView;

import java.time.Duration;

import net.lorvorix.app.OnServer;
import net.lorvorix.app.R;
import net.lorvorix.app.activity.mine.user.UserLoginActivity;
import net.lorvorix.app.activity.mine.user.WelcomeActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.mainPage.MainPageActivityEx4;
import net.lorvorix.app.mainPage.MainPageActivityNewEx1;
import net.lorvorix.app.mainPage.act.BiaduLbsCAddressSelect;
import net.lorvorix.app.mainPage.act.HomeTypeList;
import net.lorvorix.app.mainPage.act.MineCollection;
import net.lorvorix.app.mainPage.act.NearActList;
import net.lorvorix.app.mainPage.act.NearShopList;
import net.lorvorix.data.client.response.GetIndexImgTopResponse;
import net.lorvorix.data.provider.DataJavaProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start: welcome, the tabs, the home tab filled from the server, the city picker.
 * The host embeds no tab page, so a test starts the current tab's Intent itself.
 */
public class StartTest extends OnServer {

	@Before
	public void firstTab() {
		// toTab is static, so a value set by one test would otherwise carry into the next.
		MainActivity.toTab = 0;
	}

	private static Intent currentTab(MainActivity main) {
		return shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
	}

	private static ActivityController<MainPageActivityNewEx1> startToHome() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Runs the welcome screen's delayed step, after which it has finished and started
		// MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(welcome.isFinishing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Builds the home page from the Intent of the tab MainActivity selected.
		ActivityController<MainPageActivityNewEx1> home = Robolectric.buildActivity(MainPageActivityNewEx1.class, currentTab(main)).setup();
		final ViewPager banner = (ViewPager) home.get().findViewById(R.id.myvp);
		// Both must hold: the banner's ads have arrived, and no request is still showing the
		// loading dialog.
		await(() -> banner.getAdapter() != null && QrProgressDialog.loadingDialog == null);
		return home;
	}

	@Test
	public void startShowsHomeFilledFromServer() throws Exception {
		ActivityController<MainPageActivityNewEx1> controller = startToHome();
		final MainPageActivityNewEx1 home = controller.get();
		ViewPager banner = (ViewPager) home.findViewById(R.id.myvp);

		// the location fix names the place, and the banner holds the server's ads for it
		assertEquals("西安市", StartApp.city);
		assertEquals("陕西省", StartApp.province);
		assertEquals("1", DataJavaProvider.getInstance().getSettingsValue("gpsmode"));
		assertEquals(3, banner.getAdapter().getCount());
		// The same three ads must also be cached locally under "adv_save".
		assertEquals(3, ((GetIndexImgTopResponse) DataJavaProvider.getInstance().getSingalData("adv_save", System.currentTimeMillis()))
				.getList().size());
		for (WinformView tile : tiles(home)) {
			assertTrue(tile.getText().length() > 0);
		}

		// back on the page, a tile turns to its ad from the server
		controller.pause().resume();
		await(() -> shownAds(home) > 0);
	}

	private static WinformView[] tiles(Activity home) {
		// Sixteen tiles, type_sort_01 to type_sort_16; %02d pads the number, so i = 0 gives
		// "type_sort_01".
		WinformView[] tiles = new WinformView[16];
		for (int i = 0; i < 16; i++) {
			tiles[i] = (WinformView) home.findViewById(id(home, "type_sort_%02d", i + 1));
		}
		return tiles;
	}

	private static int shownAds(Activity home) {
		// Each poll idles the looper 200 ms, so the page's delayed tile switches get to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		int shown = 0;
		for (int i = 1; i <= 16; i++) {
			// A tile shows its ad through the matching "_adv" view, e.g. type_sort_03_adv.
			if (home.findViewById(id(home, "type_sort_%02d_adv", i)).getVisibility() == View.VISIBLE) {
				shown++;
			}
		}
		return shown;
	}

	private static int id(Activity activity, String format, int n) {
		// getIdentifier resolves an id by its resource name and returns 0 when no such id exists.
		return activity.getResources().getIdentifier(String.format(format, n), "id", activity.getPackageName());
	}

	@Test
	public void welcomeFromAboutOnlyShows() {
		// With extra from = 1 the welcome screen finishes and starts nothing.
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent().putExtra("from", 1)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(welcome.isFinishing());
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void shortcutsOpenTheirScreens() throws Exception {
		// Nobody is logged in, so the fourth shortcut is expected to open the login screen.
		StartApp.user = null;
		MainPageActivityNewEx1 home = startToHome().get();
		assertEquals("near", opens(home, R.id.lv_type1, NearShopList.class).getStringExtra("type"));
		opens(home, R.id.lv_type2, NearActList.class);
		assertEquals("suggest", opens(home, R.id.lv_type3, NearShopList.class).getStringExtra("type"));
		opens(home, R.id.lv_type4, UserLoginActivity.class);
		opens(home, R.id.lv_type5, MineCollection.class);
		assertEquals("1", opens(home, R.id.type_sort_07, HomeTypeList.class).getStringExtra("typeid"));
	}

	@Test
	public void toTabThreeBringsMine() {
		// Set before MainActivity is built, so it selects the fourth tab, index 3.
		MainActivity.toTab = 3;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(3, main.getTabHost().getCurrentTab());
		assertEquals(MainPageActivityEx4.class.getName(), currentTab(main).getComponent().getClassName());
	}

	@Test
	public void cityTypedInPickerBecomesHomePlace() throws Exception {
		MainPageActivityNewEx1 home = startToHome().get();
		home.findViewById(R.id.tv_title_text).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(BiaduLbsCAddressSelect.class.getName(), open.getComponent().getClassName());

		final BiaduLbsCAddressSelect picker = Robolectric.buildActivity(BiaduLbsCAddressSelect.class, open).setup().get();
		((EditText) picker.findViewById(R.id.search_edit)).setText("北京西站");
		final ListView places = (ListView) picker.findViewById(R.id.lv_infor_list_inforlist);
		// The search for the typed place yields three results.
		await(() -> places.getAdapter().getCount() == 3);
		// Picks the row at position 1 with id 1.
		places.performItemClick(null, 1, 1);
		assertTrue(picker.isFinishing());

		// The picker's result is handed back to the home page by hand, as an activity result.
		shadowOf(home).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("北京西站", ((TextView) home.findViewById(R.id.tv_title_text)).getText().toString());
		// Picking the place also stores its latitude in the settings.
		assertEquals("39.8952", DataJavaProvider.getInstance().getSettingsValue("lat"));
		// the banner is asked again for the new place
		await(() -> QrProgressDialog.loadingDialog == null);
	}

	@Test
	public void placeSearchFindingNothingSaysSo() throws Exception {
		BiaduLbsCAddressSelect picker = Robolectric.buildActivity(BiaduLbsCAddressSelect.class).setup().get();
		((EditText) picker.findViewById(R.id.search_edit)).setText("无此地名");
		// A search with no results shows the empty-list toast.
		await(() -> "没有可以显示的内容！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void backOnTheWelcomeScreenStartsNothing() {
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Back is pressed and the screen destroyed before its delay ends; after the 2 s idle,
		// nothing may have been started.
		welcome.get().onBackPressed();
		welcome.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(welcome.get()).getNextStartedActivity());
	}
}

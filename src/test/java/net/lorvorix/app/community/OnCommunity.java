package net.lorvorix.app.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import net.lorvorix.app.OnServer;
import net.lorvorix.app.activity.MainActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.mainPage.MainPageActivityEx4;
import net.lorvorix.app.mainPage.ShopFansActivity;
import net.lorvorix.app.push.PushMsgService;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The community screens against stubs/server: the community tab as the host shows it, the next
 * screen a tap starts, and the chat service of the logged-in user.
 */
public abstract class OnCommunity extends OnServer {

	private ServiceController<PushMsgService> service;

	@After
	public void leaveCommunity() {
		stopService();
		MainActivity.toTab = 0;
	}

	private void stopService() {
		if (service != null) {
			service.destroy();
			service = null;
		}
	}

	/**
	 * The page of the tab; the host embeds no tab page, so it is started from the tab's Intent.
	 */
	static <T extends Activity> T tab(String tag, Class<T> page) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getTabHost().setCurrentTabByTag(tag);
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	static ShopFansActivity communityTab() {
		return tab("community", ShopFansActivity.class);
	}

	/**
	 * Logs in and shows the mine tab, whose page loads the name and photo that a group message
	 * and a red packet carry.
	 */
	static void loginToMine(String loginName, String password) throws Exception {
		login(loginName, password);
		tab("mine", MainPageActivityEx4.class);
		await(() -> StartApp.user.userPhoto != null);
	}

	/**
	 * The screen that the activity started last, asserted to be of that class, started from its
	 * Intent.
	 */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/**
	 * The chat service of the logged-in user, running (it logs in to the chat server) and bound
	 * by the screens that bind it; the one of a user before is stopped, as logging out does.
	 */
	void pushService() {
		stopService();
		service = Robolectric.buildService(PushMsgService.class).create();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushMsgService.class),
				service.get().onBind(new Intent()));
	}

	/**
	 * The list's own adapter, without the rows a pull list adds.
	 */
	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}
}

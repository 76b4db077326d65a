package net.lorvorix.app.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import net.lorvorix.app.OnServer;
import net.lorvorix.app.activity.MainActivity;
import net.lorvorix.app.application.StartApp;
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

	static ShopFansActivity communityTab() throws Exception {
		return tab(2);
	}

	/**
	 * Logs in and shows the mine tab, whose page loads the name and photo that a group message
	 * and a red packet carry.
	 */
	static void loginToMine(String loginName, String password) throws Exception {
		login(loginName, password);
		tab(3);
		await(() -> StartApp.user.userPhoto != null);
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

/*
 * Drives the lucky-wheel and shake screens under Robolectric against the OnServer stub server, and
 * checks stored balances, the shown draw count and toasts. Setup removes the id-0 prizes from both
 * games' server data and registers a shadow accelerometer. shake() feeds that sensor two readings,
 * and the other helpers read a user's stored balance, the latest popup window and a TextView's
 * text. Each test logs in before it builds a screen.
 */
package net.lorvorix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorvorix.distrib.ui.views.QrProgressDialog;

import java.time.Duration;

import net.lorvorix.app.OnServer;
import net.lorvorix.app.R;
import net.lorvorix.app.mainPage.act.LuckWheelActivity;
import net.lorvorix.app.mainPage.act.Shake2ShakeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * The prize games: the lucky wheel's spin and claim, and the shake. The server's draws are random;
 * a test keeps only its prizes that win something (id 0 wins nothing).
 */
public class PrizeGamesTest extends OnServer {

	/**
	 * Registered with the sensor manager in setup; shake() addresses its events to this sensor, so
	 * listeners registered for the accelerometer receive them.
	 */
	private Sensor accelerometer;
	/**
	 * The x value sent last. JUnit makes a new instance per test, so it starts at 0 and then
	 * alternates between 0 and 300: 0→300 on the first shake, 300→0 on the next.
	 */
	private float x;

	@Before
	public void winningPrizesAndAccelerometer() {
		for (String game : new String[] { "wheel", "shake" }) {
			// Edits the server's store before any screen is built, so every draw lands on a prize
			// with money and the balance assertions have something to add.
			server.store().data.getJSONObject(game).getJSONArray("prizes").removeIf(p -> ((JSONObject) p).getIntValue("id") == 0);
		}
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Added before any screen is built, so a screen that asks the sensor manager for an
		// accelerometer finds this one.
		shadowOf(sensorManager()).addSensor(accelerometer);
	}

	private static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	private static double balance(String userId) {
		return server.store().user(userId).getDoubleValue("balance");
	}

	private static PopupWindow popup() {
		// Null until the app has shown a popup, hence the null checks in the waits.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Two readings 0.12 s apart, the second 300 m/s² off the first, 2 s after the last shake. */
	private void shake() throws Exception {
		// Advances the main looper's clock, running delayed tasks, to clear the screen's gap since
		// the previous shake.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, 0, 0 }).build());
		// This pause is real time, not looper time, so the two readings are really 0.12 s apart.
		Thread.sleep(120);
		// Flips 0↔300, so the second reading always differs from the first by 300.
		x = 300 - x;
		shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, 0, 0 }).build());
	}

	@Test
	public void wheelPrizeIsClaimedOnceAndTheDayRunsOut() throws Exception {
		login("13800000001", "123456");
		double before = balance("10001");
		LuckWheelActivity wheel = Robolectric.buildActivity(LuckWheelActivity.class).setup().get();
		View point = wheel.findViewById(R.id.point);
		// a tap spins once the drawn prize has come; the popup shows when the spin ends
		await(() -> {
			// Tapping is repeated because a tap spins only after the drawn prize has arrived; the
			// 6 s idle lets the spin finish.
			point.performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			return popup() != null && popup().isShowing();
		});
		View prize = popup().getContentView();
		// The amount shown in the popup is what the balance check below expects to have been
		// added.
		double won = Double.parseDouble(text(prize, R.id.tv_money));
		View claim = prize.findViewById(R.id.btn_get);

		claim.performClick();
		await(() -> !popup().isShowing());
		assertEquals("红包已存入您的账户", ShadowToast.getTextOfLatestToast());
		assertEquals(before + won, balance("10001"), 0.001);

		// A second tap on the same claim button must be refused and leave the balance unchanged.
		claim.performClick();
		await(() -> "您已经领取过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + won, balance("10001"), 0.001);

		// one draw a day: that draw answered "over", and a tap after it gets the code's message
		await(() -> {
			// Taps until the refusal toast appears, because the earlier draw's reply may still be
			// arriving.
			point.performClick();
			return "今日抽奖次数已用完，请明天再来!".equals(ShadowToast.getTextOfLatestToast());
		});
	}

	@Test
	public void shakeShowsPrizeAndCountLeft() throws Exception {
		login("13800000002", "123456");
		double before = balance("10002");
		Shake2ShakeActivity screen = Robolectric.buildActivity(Shake2ShakeActivity.class).setup().get();
		TextView count = (TextView) screen.findViewById(R.id.tv_nums);
		// "3" appears once the server has answered with the draws left.
		await(() -> "3".equals(count.getText().toString()));

		shake();
		await(() -> popup() != null && popup().isShowing());
		View prize = popup().getContentView();
		// By the time the popup shows, the count has already dropped from 3 to 2.
		assertEquals("2", count.getText().toString());
		double won = Double.parseDouble(text(prize, R.id.tv_money));
		// The prize name is the amount followed by the red-packet suffix, e.g. "5" gives "5元红包".
		assertEquals(text(prize, R.id.tv_money) + "元红包", text(prize, R.id.tv_name));
		assertEquals(before + won, balance("10002"), 0.001);
	}

	@Test
	public void shakePastTheDailyLimitShowsTheMessage() throws Exception {
		login("13800000003", "654321");
		ActivityController<Shake2ShakeActivity> screen = Robolectric.buildActivity(Shake2ShakeActivity.class).setup();
		TextView count = (TextView) screen.get().findViewById(R.id.tv_nums);
		await(() -> "3".equals(count.getText().toString()));
		// Three shakes use up the three draws, with the count going 2, 1, 0. Each popup is closed
		// before the next shake.
		for (int left = 2; left >= 0; left--) {
			// A fresh local for each pass, so the lambda below captures an effectively final
			// value.
			String shown = "" + left;
			shake();
			await(() -> shown.equals(count.getText().toString()));
			popup().getContentView().findViewById(R.id.iv_close).performClick();
		}

		// Ends the first screen before a second visit is built.
		screen.pause().stop().destroy();

		// the next visit starts with none left
		Shake2ShakeActivity again = Robolectric.buildActivity(Shake2ShakeActivity.class).setup().get();
		// Waits for the loading dialog to clear, which means the count request has finished,
		// before the count is read.
		await(() -> QrProgressDialog.loadingDialog == null);
		assertEquals("0", ((TextView) again.findViewById(R.id.tv_nums)).getText().toString());
		shake();
		// Checked right after the shake, with no wait.
		assertEquals("今日次数已用完，明天再来试试吧！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shakePopupClosedByBackKeyLightsTheScreenAgain() throws Exception {
		login("13800000001", "123456");
		Shake2ShakeActivity screen = Robolectric.buildActivity(Shake2ShakeActivity.class).setup().get();
		await(() -> "3".equals(((TextView) screen.findViewById(R.id.tv_nums)).getText().toString()));
		shake();
		await(() -> popup() != null && popup().isShowing());
		View decor = popup().getContentView().getRootView();
		// Sends a back key press and release to the popup's root view, which is how the key
		// reaches the popup.
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(popup().isShowing());
		// Closing the popup must restore the activity window's alpha to full.
		assertEquals(1f, screen.getWindow().getAttributes().alpha, 0);
	}
}

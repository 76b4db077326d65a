/*
 * One test drives the launch step by step, passing the Intent read from each screen into the next
 * buildActivity call. Before the third screen is recorded, the main looper and real time are both
 * advanced until the banner's pictures are in.
 */
package net.lorvorix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import net.lorvorix.app.activity.MainActivity;
import net.lorvorix.app.activity.mine.user.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start on its host (README: bash run.sh, with stubs/server running on the port of
 * the app's settings): Robolectric launches WelcomeActivity and follows each screen it starts into
 * MainActivity and, since the host embeds no tab page, the current tab's Intent. Each screen's
 * visible text is printed and its picture written to target/screens/. Not part of mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartOnHost {

	private static final File SCREENS = new File("target/screens");

	@Test
	public void start() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		show("1-welcome", welcome);
		// Advances the main looper's clock two seconds, running tasks posted with delays up to
		// that, before the started Intent is read; if none was started, next is null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		Intent next = shadowOf(welcome).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		show("2-main", main);

		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		// The class is loaded by name from the Intent's component and narrowed with asSubclass,
		// which throws ClassCastException if it is not an Activity.
		Activity page = Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab)
				.setup().get();
		// Looked up only once; if the page has no view with this id, banner stays null and the
		// loop below runs its full fifteen seconds.
		ViewPager banner = (ViewPager) page.findViewById(R.id.myvp);
		// Each pass moves the looper 100 ms and sleeps 100 ms of real time. It stops when the
		// banner has an adapter and every ImageView child has a drawable, or after 15 s; the
		// screen is recorded either way.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
				&& (banner == null || banner.getAdapter() == null || !picturesLoaded(banner)); Thread.sleep(100)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		show("3-" + page.getClass().getSimpleName(), page);
	}

	/**
	 * Checks only direct children and ignores any that are not an ImageView; a group with no
	 * children counts as loaded.
	 */
	private static boolean picturesLoaded(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ImageView && ((ImageView) child).getDrawable() == null) {
				return false;
			}
		}
		return true;
	}

	private static void show(String name, Activity activity) throws Exception {
		System.out.println("== " + activity.getClass().getName());
		View decor = activity.getWindow().getDecorView();
		printText(decor);
		// Drawn at the decor's current size; Bitmap.createBitmap rejects a zero width or height,
		// so the window must already be laid out.
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		SCREENS.mkdirs();
		File file = new File(SCREENS, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   (picture: " + file + ")");
	}

	private static void printText(View view) {
		// isShown is false when this view or any ancestor is not visible, so a hidden subtree is
		// skipped whole; Buttons and EditTexts are TextViews and print too.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printText(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

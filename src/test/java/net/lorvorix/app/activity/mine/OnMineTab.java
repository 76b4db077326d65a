package net.lorvorix.app.activity.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.nio.file.Files;

import net.lorvorix.app.OnServer;
import net.lorvorix.app.R;
import net.lorvorix.app.mainPage.MainPageActivityEx4;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Pictures;

/**
 * The user's own screens, started as the program starts them: from the mine tab's buttons and
 * from the screens those open.
 */
public abstract class OnMineTab extends OnServer {

	/**
	 * The mine tab, as the tab host starts it, showing the logged-in user's profile from the server.
	 */
	static MainPageActivityEx4 mineTab() throws Exception {
		MainPageActivityEx4 mine = Robolectric.buildActivity(MainPageActivityEx4.class).setup().get();
		await(() -> text(mine, R.id.tv_money).startsWith("易币:"));
		return mine;
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Hands the result of a screen that finished to the one that started it.
	 */
	static void back(Activity from, Activity screen) {
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/**
	 * Waits for the toast with the text; the next wait starts afresh.
	 */
	static void toast(String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/**
	 * The rows of a list with header and footer rows (0 before its adapter is set).
	 */
	static int rows(View screen, int listId) {
		ListView list = (ListView) screen.findViewById(listId);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * A view of a list's row, as the list shows it.
	 */
	static View rowView(View screen, int listId, int row, int id) {
		ListView list = (ListView) screen.findViewById(listId);
		return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(id);
	}

	static double balance(String userId) {
		return server.store().user(userId).getDoubleValue("balance");
	}

	/**
	 * The text of the QR code that the image view shows, once its picture has come.
	 */
	static String shownCode(Activity screen, int id) throws Exception {
		ImageView view = (ImageView) screen.findViewById(id);
		String[] text = new String[1];
		await(() -> {
			if (view.getDrawable() instanceof BitmapDrawable) {
				Bitmap picture = ((BitmapDrawable) view.getDrawable()).getBitmap();
				int[] pixels = new int[picture.getWidth() * picture.getHeight()];
				picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
				try {
					text[0] = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
							new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
				} catch (ReaderException e) {
					// not the code yet
				}
			}
			return text[0] != null;
		});
		return text[0];
	}

	/**
	 * Puts the QR code of the text before the camera (the picture file it reads).
	 */
	static void camera(Activity app, String text) throws Exception {
		Files.write(new File(app.getFilesDir(), app.getString(app.getResources().getIdentifier("camera_frame", "string", app.getPackageName()))).toPath(), Pictures.qr(text));
	}
}

package net.lorvorix.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lorvorix.distrib.ui.views.QrProgressDialog;
import com.lorvorix.distrib.ui.views.UploadDialog;

import java.io.File;

import net.lorvorix.app.R;
import net.lorvorix.app.application.StartApp;

/**
 * Base of the app's screens: the loading dialog, toasts, and a container of its own for the
 * fragments a screen shows.
 */
public class BaseActivity extends Activity {

	/**
	 * Sets the window's alpha back to 1 when a popup that dimmed it closes, however it is closed.
	 */
	protected final PopupWindow.OnDismissListener restoreAlpha = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	};

	public void showDialog() {
		QrProgressDialog.showProgressDialog(this, getString(R.string.loading));
	}

	public void dismissDialog() {
		QrProgressDialog.removeProgressDialog(this);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the fragment over the screen's own content; with addToBackStack, back returns to
	 * what was shown before.
	 */
	public void replaceFragment(Fragment fragment, boolean addToBackStack) {
		if (findViewById(R.id.container) == null) {
			FrameLayout container = new FrameLayout(this);
			container.setId(R.id.container);
			addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.container, fragment);
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}

	public int getFragmentCount() {
		return getFragmentManager().getBackStackEntryCount();
	}

	public void popFragement() {
		getFragmentManager().popBackStack();
	}

	/**
	 * Logs the user out of the app.
	 */
	public static void reLogin() {
		StartApp.isLogin = false;
		StartApp.user = null;
	}

	/**
	 * Offers the camera (request 0x1, the photo in UploadDialog.tempFile) or the gallery
	 * (request 0x2, the picture's uri in the result).
	 */
	public void createUploaddialog() {
		new AlertDialog.Builder(this).setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					UploadDialog.tempFile = new File(getExternalCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
					Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(UploadDialog.tempFile));
					startActivityForResult(it, 0x1);
				} else {
					startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0x2);
				}
			}
		}).show();
	}

	protected void requestSuccess(String url, String data) {
	}
}

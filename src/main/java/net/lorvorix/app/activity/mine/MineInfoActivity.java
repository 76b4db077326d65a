/*
 * Fills the screen from StartApp.getUser_2(): the photo through ImageLoader, the phone from
 * loginName, and the name and sex through showUser. Name and sex edits run as separate activities
 * for result, and a 200 from them refreshes the text. A camera or gallery result gives a Uri,
 * which is decoded into mPhoto and sent as an UpdateUserPhotoRequest with this activity as the
 * listener. onResultSuccess shows mPhoto only when the server accepts it. The listener is
 * cancelled in onDestroy.
 */
package net.lorvorix.app.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvorix.distrib.ui.views.CircleImageView;
import com.lorvorix.distrib.ui.views.UploadDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.application.StartApp;
import net.lorvorix.app.bean.User;
import net.lorvorix.app.mainPage.act.ChangeSexFragment;
import net.lorvorix.app.mainPage.act.ChangeUserNameFragment;
import net.lorvorix.app.utils.Options;
import net.lorvorix.data.client.request.UpdateUserPhotoRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.provider.DataJavaProvider;

/**
 * The user's profile: the photo (a new one from the camera or the gallery is uploaded), the
 * nickname and the sex (each changed on its own screen). Any change ends it with result 200.
 */
public class MineInfoActivity extends BaseActivity implements View.OnClickListener,
		JavaJsonNetwork.IJavaJsonResultListener {

	/**
	 * These activity request codes must differ from the camera and gallery codes 0x1 and 0x2
	 * handled in onActivityResult.
	 */
	private static final int CHANGE_NAME = 10;
	private static final int CHANGE_SEX = 11;
	/**
	 * This is not an activity request code: it is the upload request's RequestSequenceId.
	 */
	private static final int UPLOAD_PHOTO = 12;

	private CircleImageView ivPhoto;
	private TextView tvName;
	private TextView tvSex;
	/**
	 * Holds the decoded photo between the upload request and its reply, so the view changes only
	 * after the server accepts it.
	 */
	private Bitmap mPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_edit_user_info);
		LinearLayout rlTitle = (LinearLayout) findViewById(R.id.rl_title);
		rlTitle.findViewById(R.id.iv_title_back).setOnClickListener(this);
		((TextView) rlTitle.findViewById(R.id.tv_title_text)).setText(R.string.title_activity_mine_info);
		rlTitle.findViewById(R.id.iv_title_setting).setVisibility(View.GONE);
		ivPhoto = (CircleImageView) findViewById(R.id.user_icon);
		tvName = (TextView) findViewById(R.id.tv_user_name);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		ivPhoto.setOnClickListener(this);
		tvName.setOnClickListener(this);
		tvSex.setOnClickListener(this);

		// getUser_2 falls back to the stored or an empty User and never returns null, though the
		// fields of an empty User may be null.
		User user = StartApp.getUser_2();
		ImageLoader.getInstance().displayImage(user.userPhoto, ivPhoto, Options.getListOptions());
		((TextView) findViewById(R.id.tv_phone)).setText(user.loginName);
		showUser();
	}

	/**
	 * Re-reads the shared user each time, so after an edit screen it shows whatever that screen
	 * left there. The name falls back to loginName, and a sex code other than "1" or "2" shows as
	 * secret.
	 */
	private void showUser() {
		tvName.setText(StartApp.getUser_2().getName());
		tvSex.setText(StartApp.getUser_2().getSex());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters this activity from the provider as the screen goes away.
		DataJavaProvider.getInstance().cancelListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.user_icon:
			createUploaddialog();
			break;
		case R.id.tv_user_name:
			startActivityForResult(new Intent(this, ChangeUserNameFragment.class), CHANGE_NAME);
			break;
		case R.id.tv_sex:
			startActivityForResult(new Intent(this, ChangeSexFragment.class), CHANGE_SEX);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CHANGE_NAME:
		case CHANGE_SEX:
			// Other result codes leave the display as it was. setResult(200) passes the change on
			// to this activity's caller.
			if (resultCode == 200) {
				showUser();
				setResult(200);
			}
			break;
		case 0x1: // 拍照
			if (resultCode == Activity.RESULT_OK) {
				// The camera result carries no data, so the photo is read from the dialog's temp
				// file.
				uploadPhoto(Uri.fromFile(UploadDialog.tempFile));
			}
			break;
		case 0x2: // 相册
			// The gallery result carries the picked Uri in data, and a null data is ignored.
			if (resultCode == Activity.RESULT_OK && data != null) {
				uploadPhoto(data.getData());
			}
			break;
		}
	}

	private void uploadPhoto(Uri uri) {
		try {
			// If decoding fails, the method stops with a toast before any dialog or request is
			// made.
			mPhoto = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
		} catch (IOException e) {
			e.printStackTrace();
			showToast("操作失败");
			return;
		}
		UpdateUserPhotoRequest upr = new UpdateUserPhotoRequest();
		upr.userId = StartApp.getUser_2().userId;
		upr.bitmap = mPhoto;
		upr.RequestSequenceId = UPLOAD_PHOTO;
		// The progress dialog is dismissed in onResultSuccess.
		showDialog();
		DataJavaProvider.getInstance().getJavaCommonRequest(this, upr, this);
	}

	@Override
	public void onNetworkRequest() {
	}

	@Override
	public void onResultSuccess(JavaCommonResponse response) {
		dismissDialog();
		// Result 1 means accepted. Result 2 shows the text exceptionCode maps to ErrCode, and
		// anything else, including a null response, shows a generic failure.
		if (response != null && response.result == 1) {
			ivPhoto.setImageBitmap(mPhoto);
			setResult(200);
		} else if (response != null && response.result == 2) {
			showToast(StartApp.exceptionCode.get(response.ErrCode));
		} else {
			showToast("操作失败");
		}
	}
}

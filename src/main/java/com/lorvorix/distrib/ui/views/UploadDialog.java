package com.lorvorix.distrib.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * Asks where a picture comes from. Camera: the activity gets request 0x1 and the photo is at
 * tempFile. Gallery: request 0x2 with the picture's Uri in the result's data.
 */
public class UploadDialog extends Dialog {
	public static File tempFile;

	private Activity mActivity;

	public UploadDialog(Activity activity) {
		super(activity);
		mActivity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		addChoice(layout, "拍照", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				File dir = mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir();
				tempFile = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
				mActivity.startActivityForResult(intent, 0x1);
			}
		});
		addChoice(layout, "从相册选择", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				mActivity.startActivityForResult(intent, 0x2);
			}
		});
		addChoice(layout, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(layout);
	}

	private void addChoice(LinearLayout layout, String label, View.OnClickListener listener) {
		TextView choice = new TextView(getContext());
		int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
		choice.setPadding(pad, pad, pad, pad);
		choice.setGravity(Gravity.CENTER);
		choice.setTextSize(16);
		choice.setText(label);
		choice.setOnClickListener(listener);
		layout.addView(choice, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}

/*
 * Keeps one app-wide loading dialog in a static field. A show call creates it only if none is
 * stored, and remove dismisses it and clears the field.
 */
package com.lorvorix.distrib.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.lorvorix.app.R;

public class QrProgressDialog {
	/**
	 * A null value means no dialog is tracked; while set, it keeps the Dialog and its Context
	 * reachable.
	 */
	public static Dialog loadingDialog;

	public static void showProgressDialog(final Context context, String str) {
		// A second call while a dialog is stored does nothing, even with another context.
		if (loadingDialog == null) {
			loadingDialog = new Dialog(context, R.style.ProgressDialogStyle);
			View view = LayoutInflater.from(context).inflate(R.layout.view_progress_dialog, null);
			RelativeLayout viewLinearLayout = (RelativeLayout) view.findViewById(R.id.dialog_view);
			ImageView spaceshipImage = (ImageView) view.findViewById(R.id.img);
			TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
			final AnimationDrawable animationDrawable = (AnimationDrawable) spaceshipImage.getDrawable();
			animationDrawable.start();
			tipTextView.setText("");
			loadingDialog.setCancelable(true);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setContentView(viewLinearLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					animationDrawable.stop();
					removeProgressDialog(context);
					// Clears the field only if it still points at this dialog, so a newer dialog
					// is not dropped.
					if (loadingDialog == arg0) {
						loadingDialog = null;
					}
				}
			});
			loadingDialog.show();
		}
	}

	public static void removeProgressDialog(Context context) {
		// The field is cleared only when the dialog is showing; a stored dialog that is not
		// showing stays referenced and blocks new ones.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

}

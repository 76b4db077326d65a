/*
 * Base fragment that gives subclasses shared helpers: a progress dialog showing the loading
 * string, removal of that dialog for the current activity, and a short toast. Each helper uses
 * getActivity(), so the fragment must be attached when it is called.
 */
package net.lorvorix.app.mainPage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lorvorix.distrib.ui.views.QrProgressDialog;

import net.lorvorix.app.R;

public class BaseFragmentEx extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void showDialog() {
		QrProgressDialog.showProgressDialog(getActivity(), getResources()
				.getString(R.string.loading));
	}

	public void dismissDialog() {
		QrProgressDialog.removeProgressDialog(getActivity());
	}

	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
				.show();
	}
}

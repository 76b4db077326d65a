package net.lorvorix.app.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lorvorix.distrib.ui.views.QrProgressDialog;

import java.lang.reflect.Field;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.util.FragmentView;
import net.lorvorix.app.util.InjectView;

/**
 * Base of the fragments shown by BaseActivity.replaceFragment: the view is the layout named by
 * the class's @FragmentView, and each @InjectView field gets the view of its id before
 * bindDataForUIElement and then bindEvent run.
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getClass().getAnnotation(FragmentView.class).id(), container, false);
		for (Field field : getClass().getDeclaredFields()) {
			InjectView inject = field.getAnnotation(InjectView.class);
			if (inject != null) {
				field.setAccessible(true);
				try {
					field.set(this, view.findViewById(inject.id()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		bindDataForUIElement();
		bindEvent();
		return view;
	}

	public abstract void bindDataForUIElement();

	protected abstract void bindEvent();

	protected void requestSuccess(String url, String data) {
	}

	protected void requestFailed() {
	}

	public void replaceFragment(Fragment fragment, boolean addToBackStack) {
		((BaseActivity) getActivity()).replaceFragment(fragment, addToBackStack);
	}

	/**
	 * Back: shows the fragment before this one, or closes the screen.
	 */
	public void leftClick() {
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		} else {
			getActivity().finish();
		}
	}

	public void showDialog() {
		QrProgressDialog.showProgressDialog(getActivity(), getString(R.string.loading));
	}

	public void dimissDialog() {
		QrProgressDialog.removeProgressDialog(getActivity());
	}

	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}

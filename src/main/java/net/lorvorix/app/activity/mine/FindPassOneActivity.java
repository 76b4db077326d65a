package net.lorvorix.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;

import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.mine.fragment.FindPassOneFragment;

/**
 * Hosts FindPassOneFragment, the first step of a password reset; the result of the second step
 * (request 99) is passed on to the fragment.
 */
public class FindPassOneActivity extends BaseActivity {

	private FindPassOneFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new FindPassOneFragment();
		replaceFragment(fragment, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fragment.onActivityResult(requestCode, resultCode, data);
	}
}

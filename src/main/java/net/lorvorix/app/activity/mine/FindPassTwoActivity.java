package net.lorvorix.app.activity.mine;

import android.os.Bundle;

import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.mine.fragment.FindPassTwoFragment;

/**
 * Hosts FindPassTwoFragment, the second step of a password reset (the phone is the one the first
 * step checked); a reset ends it with result 100.
 */
public class FindPassTwoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replaceFragment(new FindPassTwoFragment(), false);
	}
}

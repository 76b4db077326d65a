/*
 * Shows the registration screen by placing a new UserRegisterFragment with replaceFragment(…,
 * true) when the activity is created.
 */
package net.lorvorix.app.activity.mine.user;

import android.os.Bundle;

import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.mine.fragment.UserRegisterFragment;

public class UserRegisterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replaceFragment(new UserRegisterFragment(), true);
	}

}

/*
 * Hosts the district-list fragment with no back-key or result handling of its own, leaving both to
 * BaseActivity.
 */
package net.lorvorix.app.activity.mine;

import android.os.Bundle;

import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.mine.fragment.UserAdressListDistrictFragment;

public class UserAdressListDistrictActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replaceFragment(new UserAdressListDistrictFragment(), true);
	}

}

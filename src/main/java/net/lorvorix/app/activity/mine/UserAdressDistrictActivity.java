/*
 * Hosts the district-list fragment. The back key closes the activity while a single fragment
 * remains; otherwise BaseActivity handles it. It passes no results on to its caller.
 */
package net.lorvorix.app.activity.mine;

import android.os.Bundle;
import android.view.KeyEvent;

import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.mine.fragment.UserAdressListDistrictFragment;

public class UserAdressDistrictActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replaceFragment(new UserAdressListDistrictFragment(), true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean state=true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && getFragmentCount() == 1) {
			finish();
		}else{
			state = super.onKeyDown(keyCode, event);
		}
		return state;
	}
}

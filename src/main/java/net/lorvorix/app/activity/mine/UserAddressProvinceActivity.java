/*
 * Hosts the province-list fragment. Request 99 answered with 100 is passed up as 100 and the
 * activity closes, so a completed pick unwinds this screen as well. The back key closes it while
 * only the root fragment is on the stack.
 */
package net.lorvorix.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.mine.fragment.UserAdressListProvinceFragment;

public class UserAddressProvinceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replaceFragment(new UserAdressListProvinceFragment(), true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean state=true;
		// A repeat count of 0 ignores auto-repeated presses. With more than one fragment,
		// BaseActivity receives the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && getFragmentCount() == 1) {
			finish();
		}else{
			state = super.onKeyDown(keyCode, event);
		}
		return state;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (99 == requestCode && resultCode == 100) {
			setResult(100);
			finish();
		}
	}
}

/*
 * Hosts the login screen in a UserLoginFragment and reports back to whichever screen launched it.
 * onCreate reads the "from", "isFromMain" and "isFromFans" extras, picks which flag goes to
 * replaceFragment, and copies "from" into the fragment's static field. A back press while only one
 * fragment is on the stack returns result code 100 with status "0", closes the activity and clears
 * MainPageActivityEx4.autoToMine.
 */
package net.lorvorix.app.activity.mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.mine.fragment.UserLoginFragment;
import net.lorvorix.app.mainPage.MainPageActivityEx4;

public class UserLoginActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isFromMain = getIntent().getBooleanExtra("isFromMain", false);
		boolean isFromFans = getIntent().getBooleanExtra("isFromFans", false);
		int from = getIntent().getIntExtra("from", -1);
		// Only from == 2 passes isFromFans. Every other value, including the default -1, passes
		// isFromMain.
		if (from == 1)
			replaceFragment(new UserLoginFragment(), isFromMain);
		else if (from == 2)
			replaceFragment(new UserLoginFragment(), isFromFans);
		else
			replaceFragment(new UserLoginFragment(), isFromMain);
		// The static field is written only when the extra was present, so without it the value
		// from an earlier launch stays in place.
		if (from != -1)
			UserLoginFragment.from = from;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// With more than one fragment, back is left to the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK && getFragmentCount() == 1){
			Intent it = getIntent();
			it.putExtra("status", "0");
			this.setResult(100, it);
			finish();
			MainPageActivityEx4.autoToMine = false;

		}else {
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}

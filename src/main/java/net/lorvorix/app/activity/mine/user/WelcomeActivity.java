package net.lorvorix.app.activity.mine.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import net.lorvorix.app.R;
import net.lorvorix.app.activity.MainActivity;

/**
 * The first screen: shown a moment, then the tabs. Started with "from" 1 (from About) it is only
 * shown, then closes.
 */
public class WelcomeActivity extends Activity {

	private static final long SHOW_TIME = 2000;

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		final boolean fromAbout = getIntent().getIntExtra("from", 0) == 1;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!fromAbout) {
					startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
				}
				finish();
			}
		}, SHOW_TIME);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

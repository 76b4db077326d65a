// Stand-in for ShareSDK's Alipay share callback screen, because that service (its maker's servers and
// the Alipay app) can't be had here: no Alipay share is ever under way, so it closes at once.
package cn.sharesdk.alipay.share;

import android.app.Activity;
import android.os.Bundle;

public class AlipayHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}

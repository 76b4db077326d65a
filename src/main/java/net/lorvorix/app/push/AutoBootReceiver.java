/*
 * On any broadcast it is registered for, asks AutoRunCheck to start PushMsgService if needed; any
 * exception is printed and swallowed.
 */
package net.lorvorix.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AutoBootReceiver extends BroadcastReceiver {
	public AutoBootReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
        try {
        	AutoRunCheck.StartNewPushService(context);
    		Log.i("--AutoBootReceiver--", "01");
    		Log.i("--AutoBootReceiver--", "02");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

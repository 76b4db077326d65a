// Stand-in for the Baidu location SDK's client, because that SDK needs a device and its maker's
// location service. It reports the place given in the settings (string resources location_*, read
// by name since outside code does not know the app's R) to the registered listeners, on the main
// thread: one fix after start() and after each requestLocation(); calls made while a fix is
// pending share it.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private static final String VERSION = "stand-in 1.0";

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private boolean fixPending;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			fixPending = false;
			if (!started) {
				return;
			}
			BDLocation location = readFix();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public String getVersion() {
		return VERSION;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			postFix();
		}
	}

	public void stop() {
		started = false;
		fixPending = false;
		mainHandler.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	/** 0: a fix will follow; 1: the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		postFix();
		return 0;
	}

	private void postFix() {
		if (!fixPending) {
			fixPending = true;
			mainHandler.post(deliver);
		}
	}

	private BDLocation readFix() {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		double latitude = Double.parseDouble(setting("location_latitude"));
		double longitude = Double.parseDouble(setting("location_longitude"));
		float radius = Float.parseFloat(setting("location_radius"));
		return new BDLocation(time, BDLocation.TypeNetWorkLocation, latitude, longitude, radius,
				setting("location_province"), setting("location_city"), setting("location_district"),
				setting("location_street"), setting("location_street_number"), setting("location_address"));
	}

	private String setting(String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return context.getString(id);
	}
}

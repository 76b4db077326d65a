/*
 * Wraps the system SensorManager around a caller's SensorEventListener, so a screen only calls
 * start and stop around the time it wants readings.
 */
package net.lorvorix.app.mainPage.act;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hands the accelerometer's readings to a listener while started: start() registers it,
 * stop() unregisters it.
 */
public class ShakeListener {
	private SensorManager sensorManager;
	private SensorEventListener listener;

	public ShakeListener(Context context, SensorEventListener listener) {
		// Looked up once here; start and stop reuse this same manager.
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.listener = listener;
	}

	public void start() {
		sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void stop() {
		// Removes the listener from every sensor it was registered for, not only the
		// accelerometer.
		sensorManager.unregisterListener(listener);
	}
}

/*
 * Holds the last sampled orientation and re-triggers sampling by posting to a handler stored in a
 * static field shared by all instances. setHandler must run before requestUpdate, since the
 * handler starts out null.
 */
package com.ralraria.carpenter.level.util;

import android.content.Context;
import android.os.Handler;

import java.util.Timer;

public class LevelSensor {
	Timer timer = new Timer();
	DeviceOrientation orientation;
	private static Handler handler = null;
	public SensorHandler messageHandler = new SensorHandler(this);

	public LevelSensor(Context context) {
	}

	public void requestUpdate() {
		handler.sendEmptyMessage(0);
	}

	public void setHandler(Handler handler, int how) {
		LevelSensor.handler = handler;
	}
	
	public DeviceOrientation getOrientation(){
		return orientation;
	}
}

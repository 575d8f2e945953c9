/*
 * Handles update messages by copying the global current orientation into the sensor and scheduling
 * a settle check half a second later.
 */
package com.ralraria.carpenter.level.util;

import android.os.Handler;
import android.os.Message;

import com.ralraria.carpenter.level.util2.OrientationHelper;

public class SensorHandler extends Handler {
	final LevelSensor sensor;
	
	SensorHandler(LevelSensor sensor){
		this.sensor = sensor;
	}
	
	@Override
	public void handleMessage(Message m) {
		sensor.orientation = OrientationHelper.currentOrientation;
		sensor.timer.schedule(new SettleTask(sensor), 500);
	}
}

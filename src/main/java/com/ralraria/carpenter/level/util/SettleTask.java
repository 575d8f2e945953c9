/*
 * Runs on the Timer thread after the delay and asks for another update only if the orientation
 * stayed the same; a change ends the cycle.
 */
package com.ralraria.carpenter.level.util;

import java.util.TimerTask;

import com.ralraria.carpenter.level.util2.OrientationHelper;

class SettleTask extends TimerTask{
	final LevelSensor sensor;
	
	SettleTask(LevelSensor sensor){
		this.sensor = sensor;
	}
	
	@Override
	public void run() {
		// check orientation consistency
		if (sensor.orientation == OrientationHelper.currentOrientation){
			//update orientation now
			sensor.requestUpdate();
		}
	}
}

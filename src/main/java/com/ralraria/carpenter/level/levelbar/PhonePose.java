/*
 * Device poses that, together with the layout orientation, select the calibration fields and the
 * bubble style.
 */
package com.ralraria.carpenter.level.levelbar;

public enum PhonePose {
	FaceUp, Upright, UpsideDown
}

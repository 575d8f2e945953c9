/*
 * Lists the six facing directions a device can be detected in.
 */
package com.ralraria.carpenter.level.util;

public enum DeviceOrientation {
	FaceUp,
	FaceDown,
	Landscape,
	LandscapeReverse,
	Portrait,
	PortraitReverse,
}

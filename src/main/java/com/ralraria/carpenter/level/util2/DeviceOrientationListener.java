/*
 * Turns the raw rotation degrees from the platform into one of five orientation buckets. It writes
 * the result into OrientationHelper's shared static field and asks the helper to notify its
 * handler only when the bucket actually changes.
 */
package com.ralraria.carpenter.level.util2;

import android.content.Context;
import android.view.OrientationEventListener;

import com.ralraria.carpenter.level.util.DeviceOrientation;

/**
 * Calculate the device orientation.
 */

final class DeviceOrientationListener extends OrientationEventListener {
    DeviceOrientationListener(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        DeviceOrientation oldOrientation = OrientationHelper.currentOrientation;

        // Unknown, which the platform reports when the device lies close to flat, maps to FaceUp.
        // The degree buckets are half-open, so 45 is LandscapeReverse and 315 is Portrait; for
        // example, 100 gives LandscapeReverse and 300 gives Landscape.
        if (orientation == ORIENTATION_UNKNOWN) {
            OrientationHelper.currentOrientation = DeviceOrientation.FaceUp;
        }
        //  Portrait
        else if ((orientation >= 0 && orientation < 45) || orientation >= 315) {
            OrientationHelper.currentOrientation = DeviceOrientation.Portrait;
        }
        // LandscapeReverse
        else if (orientation >= 45 && orientation < 135) {
            OrientationHelper.currentOrientation = DeviceOrientation.LandscapeReverse;
        }
        // Landscape
        else if (orientation >= 225 && orientation < 315) {
            OrientationHelper.currentOrientation = DeviceOrientation.Landscape;
        }
        // PortraitReverse
        else if (orientation >= 135 && orientation < 225) {
            OrientationHelper.currentOrientation = DeviceOrientation.PortraitReverse;
        }

        if (oldOrientation != OrientationHelper.currentOrientation) {
            OrientationHelper.notifyListeners();
        }
    }
}

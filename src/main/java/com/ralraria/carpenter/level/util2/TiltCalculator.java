/*
 * Converts two axis values into a signed tilt angle in radians, choosing a formula by device
 * orientation and clamping the result to plus or minus π/2.
 */
package com.ralraria.carpenter.level.util2;

import com.ralraria.carpenter.level.util.DeviceOrientation;

/**
 * Calculates tilt angle.
 */

public class TiltCalculator {
    public static float computeTiltAngle(float valueY, float valueX, float valueZ, float curAngle, float maxAngle, DeviceOrientation orientation) {
        float tiltAngle = 0f;
        // atan2 gives the direction of (valueX, valueY) in (-π, π]; for example x=1, y=1 gives
        // π/4, and with curAngle and maxAngle both zero the scale factor is 1, so the tilt is π/4.
        double halfRadianAngle = Math.atan2(valueY, valueX);

        // portrait
        if (orientation == DeviceOrientation.Portrait) {
            // The result is scaled by (π/2)/base, so a larger curAngle or maxAngle shrinks the
            // base and stretches small angles toward the clamp.
            float baseAngle_portrait = (float) (Math.PI / 2) - curAngle - maxAngle;
            if (Math.abs(halfRadianAngle) <= Math.PI / 2) {
                tiltAngle = ((float) halfRadianAngle - curAngle) * (float) Math.PI / 2.0f / baseAngle_portrait;
            }
        }

        // landscape
        if (orientation == DeviceOrientation.Landscape) {
            float baseAngle_landscape = (float) (Math.PI / 2) - curAngle - maxAngle;
            if (Math.abs(halfRadianAngle) <= Math.PI / 2) {
                tiltAngle = ((float) halfRadianAngle - curAngle) * (float) Math.PI / 2.0f / baseAngle_landscape;
            }
            // Readings with negative x are mirrored through atan2(y, -x) so angles near ±π fold
            // back toward zero; the lower branch also negates y and the result.
            if (halfRadianAngle <= Math.PI && halfRadianAngle > Math.PI / 2) {
                float fullRadianAngle = (float) Math.atan2(valueY, -valueX);
                tiltAngle = (fullRadianAngle - curAngle) * (float) Math.PI / 2.0f / baseAngle_landscape;
            }
            if (halfRadianAngle < -(3 * Math.PI / 4) && halfRadianAngle >= -Math.PI) {
                float fullRadianAngle = (float) Math.atan2(-valueY, -valueX);
                tiltAngle = -(fullRadianAngle + curAngle) * (float) Math.PI / 2.0f / baseAngle_landscape;
            }
        }

        // landscape reverse
        if (orientation == DeviceOrientation.LandscapeReverse) {
            // In this orientation curAngle widens the base instead of narrowing it.
            float baseAngle_landscape = (float) (Math.PI / 2) + curAngle - maxAngle;
            if (Math.abs(halfRadianAngle) <= Math.PI / 2) {
                tiltAngle = ((float) halfRadianAngle - curAngle) * (float) Math.PI / 2.0f / baseAngle_landscape;
            }
            if (halfRadianAngle >= -Math.PI && halfRadianAngle < -(Math.PI / 2)) {
                float fullRadianAngle = (float) Math.atan2(valueY, -valueX);
                tiltAngle = (fullRadianAngle - curAngle) * (float) Math.PI / 2.0f / baseAngle_landscape;
            }
            if (halfRadianAngle > 3 * Math.PI / 4 && halfRadianAngle <= Math.PI) {
                float fullRadianAngle = (float) Math.atan2(-valueY, -valueX);
                tiltAngle = -(fullRadianAngle + curAngle) * (float) Math.PI / 2.0f / baseAngle_landscape;
            }
        }

        // clamp to [-PI/2, PI/2]
        if (!(Math.abs(tiltAngle) < (float) (Math.PI / 2))) {
            if (tiltAngle > 0) {
                tiltAngle = (float) (Math.PI / 2);
            } else {
                tiltAngle = -(float) (Math.PI / 2);
            }
        }
        return tiltAngle;
    }
}

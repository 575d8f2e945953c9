package com.ralraria.carpenter.level.util2;

import android.hardware.SensorEvent;
import android.os.Build;

/**
 * Filter motion to generate smooth values.
 */

public class MotionFilter {
    /**
     * Shared across calls and rewritten by smoothReading, so each call's threshold depends on
     * earlier readings.
     */
    private static float sensitivity = 0.4f;

    public static boolean hasSdkIntField() {
        try {
            Build.VERSION.class.getDeclaredField("SDK_INT");
        } catch (SecurityException e) {
            // Ignore since this is just intending to check if the field exists
        } catch (NoSuchFieldException e) {
            return false;
        }
        return true;
    }

    private static double magnitude (double x, double y, double z) {
        return Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * Returns {smoothing, updated count}. The caller must keep index 1 as the next stillCount,
     * since the int is passed by value. mGravity needs at least 3 entries.
     */
    public static double[] smoothReading(float[] mGravity, SensorEvent event, int stillCount) {
        float accelX = mGravity[0];
        float accelY = mGravity[1];
        float accelZ = mGravity[2];

        double delta = magnitude(accelX - event.values[0], accelY - event.values[1], accelZ - event.values[2]);
        // Example at sensitivity 0.25: a delta of 0.375 gives 0.5. A delta at or below 0.25 gives
        // 0, and 0.5 or more gives 1.
        double movingPercentage = clamp(delta / sensitivity - 1, 0.0, 1.0);
        if (movingPercentage < 0.01) {
            stillCount++;
            // After more than 100 consecutive still readings, smoothing drops to its minimum and
            // the threshold rises to 0.5.
            if (stillCount > 100) {
                sensitivity = 0.5f;
                movingPercentage = 0;
            } else {
                sensitivity = 0.25f;
                movingPercentage = 1;
            }
        } else {
            stillCount = 0;
            sensitivity = 0.25f;
        }
        // Ranges from 0.000052 (at rest) to 0.052 (moving).
        double smoothing = (movingPercentage * 0.052f + (1 - movingPercentage) * 0.052f / 1000f);
        return new double[]{smoothing, stillCount};
    }

    private static double clamp(double value, double floor, double ceiling) {
        if (value > ceiling) return ceiling;
        if (value < floor)   return floor;
        return value;
    }
}

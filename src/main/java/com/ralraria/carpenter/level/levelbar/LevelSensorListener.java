/*
 * Turns each accelerometer event into a level reading. It picks a filter weight, low-pass filters
 * the three axes into the static gravity values on LevelAc and into the activity's lastVals, and
 * then chooses which axes and signs to pass to TiltCalculator from the device orientation and
 * phone pose. The result goes to the rotating text readout and the bubble view. The weight and
 * gravity values are static on LevelAc, so they persist across events, while stillCount is carried
 * on the activity from one call to the next.
 */
package com.ralraria.carpenter.level.levelbar;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.ralraria.carpenter.level.util.LevelSettings;
import com.ralraria.carpenter.level.util2.MotionFilter;
import com.ralraria.carpenter.level.util2.TiltCalculator;

class LevelSensorListener implements SensorEventListener {
    final LevelAc activity;

    LevelSensorListener(LevelAc activity) {
        this.activity = activity;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The weight resets to 0.05 on every event, so a new reading counts 5% and the previous
        // filtered value 95% unless the motion filter or the lock overrides it; for example, a
        // previous gravityX of 0 and a reading of 1.0 give 0.05.
        LevelAc.filterAlpha = 0.05f;
        // With the filter on, MotionFilter derives the weight from lastVals, the event and the
        // running count; the returned count is truncated to int when stored.
        if (activity.useSensorFilter) {
            // Slot 0 holds the new weight and slot 1 the count carried into the next call.
            double[] filterResult = MotionFilter.smoothReading(activity.lastVals, event, activity.stillCount);
            LevelAc.filterAlpha = filterResult[0];
            activity.stillCount = (int) filterResult[1];
        }
        // This check comes after the motion filter so it overrides it: a weight of 0 keeps each
        // axis exactly at its old value (reading*0 + old*1), which freezes the angle.
        if (activity.locked) {
            LevelAc.filterAlpha = 0.0F;
        }
        // Low-pass filter the raw accelerometer readings
        activity.lastVals[0] = (LevelAc.gravityX = (float) (event.values[0] * LevelAc.filterAlpha + LevelAc.gravityX
                * (1.0 - LevelAc.filterAlpha)));
        // Each assignment also writes the filtered value into lastVals, and lastVals is what the
        // motion filter receives on the next event.
        activity.lastVals[1] = (LevelAc.gravityY = (float) (event.values[1] * LevelAc.filterAlpha + LevelAc.gravityY
                * (1.0 - LevelAc.filterAlpha)));
        activity.lastVals[2] = (LevelAc.gravityZ = (float) (event.values[2] * LevelAc.filterAlpha + LevelAc.gravityZ
                * (1.0 - LevelAc.filterAlpha)));
        // Portrait passes 0 as the fifth argument, while only the landscape cases pass a reverse
        // calibration; an orientation matching no case leaves the angle at its previous value.
        switch (activity.deviceOrientation) {
            case Portrait:
                // Face up pairs X with Z and puts Y third; upright pairs X with Y; any other pose
                // passes Y negated.
                if (activity.face == PhonePose.FaceUp) {
                    activity.angle = TiltCalculator
                            .computeTiltAngle(LevelAc.gravityX, LevelAc.gravityZ, LevelAc.gravityY,
                                    LevelSettings.calibrationXToZ, 0.0F, activity.deviceOrientation);
                } else if (activity.face == PhonePose.Upright) {
                    activity.angle = TiltCalculator
                            .computeTiltAngle(LevelAc.gravityX, LevelAc.gravityY, LevelAc.gravityZ,
                                    LevelSettings.calibrationXToY, 0.0F, activity.deviceOrientation);
                } else {
                    activity.angle = TiltCalculator
                            .computeTiltAngle(LevelAc.gravityX, -LevelAc.gravityY, LevelAc.gravityZ,
                                    LevelSettings.calibrationXToY, 0.0F, activity.deviceOrientation);
                }
                break;
            case Landscape:
                if (activity.face == PhonePose.FaceUp) {
                    // Landscape negates Y in the first slot while reverse landscape passes it as
                    // is, so the two landscape cases feed Y with opposite signs.
                    activity.angle = TiltCalculator.computeTiltAngle(-LevelAc.gravityY, LevelAc.gravityZ, LevelAc.gravityX,
                            LevelSettings.calibrationYToZ, LevelSettings.calibrationYToZReverse, activity.deviceOrientation);
                } else {
                    activity.angle = TiltCalculator.computeTiltAngle(-LevelAc.gravityY, LevelAc.gravityX, LevelAc.gravityZ,
                            LevelSettings.calibrationYToX, LevelSettings.calibrationYToXReverse, activity.deviceOrientation);
                }
                break;
            case LandscapeReverse:
                if (activity.face == PhonePose.FaceUp) {
                    activity.angle = TiltCalculator.computeTiltAngle(LevelAc.gravityY, LevelAc.gravityZ, LevelAc.gravityX,
                            LevelSettings.calibrationYToZ, LevelSettings.calibrationYToZReverse, activity.deviceOrientation);
                } else {
                    // In reverse landscape, poses other than face up negate X, while landscape
                    // passes X unchanged.
                    activity.angle = TiltCalculator.computeTiltAngle(LevelAc.gravityY, -LevelAc.gravityX, LevelAc.gravityZ,
                            LevelSettings.calibrationYToX, LevelSettings.calibrationYToXReverse, activity.deviceOrientation);
                }
                break;
        }
        // A value within 0.001 of zero snaps to exactly 0, so noise near level shows as zero
        // rather than as a tiny signed number.
        if (Math.abs(activity.angle - 0.0D) < 0.001D) {
            activity.angle = 0.0F;
        }
        // inDegrees selects degrees; otherwise the radian value is shown.
        if (LevelAc.inDegrees) {
            // The angle is taken as radians and converted; for example, 0.01 rad shows as about
            // 0.573 degrees.
            activity.rotatingText.showDegrees(Math.toDegrees(activity.angle));
        } else {
            activity.rotatingText.showRadians(activity.angle);
        }
        // The bubble always gets the raw angle whatever unit is selected; the view scales it by
        // its width and clamps it when drawing.
        activity.bubbleView.setBubbleOffset(activity.angle);
    }
}

/*
 * Checks the level's math and its choice of layout: the tilt angle for each orientation, the
 * motion filter's weights and still count, how updateAngles sorts gravity into calibration
 * buckets, and which layout a new LevelAc opens in. The tests write LevelSettings statics and
 * LevelAc's static gravity directly, so each case sets every value it relies on before the call.
 */
package com.ralraria.carpenter.level.levelbar;

import static com.ralraria.carpenter.level.levelbar.PhonePose.*;
import static com.ralraria.carpenter.level.util.DeviceOrientation.Landscape;
import static com.ralraria.carpenter.level.util.DeviceOrientation.LandscapeReverse;
import static com.ralraria.carpenter.level.util.DeviceOrientation.Portrait;
import static com.ralraria.carpenter.level.util.DeviceOrientation.PortraitReverse;
import static com.ralraria.carpenter.level.util.LevelSettings.*;
import static java.lang.Math.PI;
import static java.lang.Math.toRadians;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import com.ralraria.carpenter.level.free.R;
import com.ralraria.carpenter.level.util.DeviceOrientation;
import com.ralraria.carpenter.level.util.LevelSettings;
import com.ralraria.carpenter.level.util2.MotionFilter;
import com.ralraria.carpenter.level.util2.OrientationHelper;
import com.ralraria.carpenter.level.util2.TiltCalculator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LevelRulesTest {
    private LevelAc ac;

    /**
     * Takes y before x, as computeTiltAngle does, and passes 0 as its third value.
     */
    private static float tilt(double y, double x, double cur, double max, DeviceOrientation o) {
        return TiltCalculator.computeTiltAngle((float) y, (float) x, 0, (float) cur, (float) max, o);
    }

    @Test
    public void tiltCalculatorBranches() {
        // With cur and max at 0 the result is the plain angle: y 1 and x 1 give π/4.
        assertEquals(PI / 4, tilt(1, 1, 0, 0, Portrait), 1e-5);
        // With max 0.1 the true angle 0.5 comes back as 0.534, so max alters the result even when
        // cur is 0.
        assertEquals(0.534, tilt(Math.sin(0.5), Math.cos(0.5), 0, 0.1, Portrait), 1e-3);
        // With cur 0.2 the angle 0.5 becomes 0.3 × (π/2)/(π/2 − 0.2), about 0.344: cur is taken
        // off and the rest stretched to reach π/2.
        assertEquals(0.3 * (PI / 2) / (PI / 2 - 0.2), tilt(Math.sin(0.5), Math.cos(0.5), 0.2, 0, Portrait), 1e-5);
        // A negative x in portrait gives exactly 0 instead of an angle.
        assertEquals(0, tilt(1, -1, 0, 0, Portrait), 0);
        // Near-vertical readings with max set land exactly on ±π/2.
        assertEquals(PI / 2, tilt(1, 0.01, 0, 0.2, Portrait), 1e-6);
        assertEquals(-PI / 2, tilt(-1, 0.01, 0, 0.2, Portrait), 1e-6);
        // landscape: past ±90° the angle is read from the other side
        assertEquals(PI / 4, tilt(1, -1, 0, 0, Landscape), 1e-5);
        // y -0.1 with x -1 reads -atan(0.1), about -0.0997.
        assertEquals(-Math.atan(0.1), tilt(-0.1, -1, 0, 0, Landscape), 1e-5);
        // y -1 with x -0.5 gives exactly 0 in landscape.
        assertEquals(0, tilt(-1, -0.5, 0, 0, Landscape), 0);
        // LandscapeReverse mirrors Landscape with the sign of y swapped.
        assertEquals(-PI / 4, tilt(-1, -1, 0, 0, LandscapeReverse), 1e-5);
        assertEquals(Math.atan(0.1), tilt(0.1, -1, 0, 0, LandscapeReverse), 1e-5);
        assertEquals(0, tilt(1, -0.5, 0, 0, LandscapeReverse), 0);
        // FaceUp yields 0 whatever the readings are.
        assertEquals(0, tilt(1, 1, 0, 0, DeviceOrientation.FaceUp), 0);
    }

    /**
     * Only z varies; the result pairs a weight with the new still count.
     */
    private static double[] smooth(float[] last, float z, int still) {
        return MotionFilter.smoothReading(last, SensorEventBuilder.newBuilder(
                ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[] {0, 0, z}).build(), still);
    }

    @Test
    public void motionFilterWeights() {
        float[] last = {0, 0, 0};
        // A jump of 9.81 from zero resets the still count to 0 and gives weight 0.052.
        assertArrayEquals(new double[] {0.052, 0}, smooth(last, 9.81f, 7), 1e-6);
        // A change of 0.375 also counts as motion below 100 still readings, and its weight is
        // 0.026026.
        assertArrayEquals(new double[] {0.026026, 0}, smooth(last, 0.375f, 5), 1e-6);
        // No change raises the count from 0 to 1 and keeps 0.052.
        assertArrayEquals(new double[] {0.052, 1}, smooth(last, 0, 0), 1e-6);
        // Past 100 still readings the weight drops a thousandfold to 0.000052.
        assertArrayEquals(new double[] {0.000052, 101}, smooth(last, 0, 100), 1e-8);
        // after 100 still readings the threshold rises: 0.375 is still
        assertArrayEquals(new double[] {0.000052, 102}, smooth(last, 0.375f, 101), 1e-8);
    }

    private void calibrate(PhonePose face, DeviceOrientation o, double x, double y, double z) {
        // Every bucket starts at 9, so a bucket still at 9 afterwards was not written by this
        // call.
        calibrationXToY = calibrationXToZ = calibrationYToX = calibrationYToZ = 9;
        calibrationYToXReverse = calibrationYToZReverse = 9;
        ac.face = face;
        ac.deviceOrientation = o;
        LevelAc.gravityX = (float) x;
        LevelAc.gravityY = (float) y;
        LevelAc.gravityZ = (float) z;
        ac.updateAngles();
    }

    @Test
    public void updateAnglesBuckets() {
        // create alone is enough, because the test drives updateAngles by hand with its own
        // gravity.
        ac = Robolectric.buildActivity(LevelAc.class).create().get();
        // s and c are the sine and cosine of 10°, so (s, 0, c) is gravity tilted 10° in one plane.
        double s = Math.sin(toRadians(10)), c = Math.cos(toRadians(10)), r10 = toRadians(10), r30 = toRadians(30);
        calibrate(FaceUp, Portrait, s, 0, c);
        // Face up in portrait writes the X-to-Z bucket.
        assertEquals(r10, calibrationXToZ, 1e-5);
        calibrate(Upright, Portrait, s, c, 0);
        assertEquals(r10, calibrationXToY, 1e-5);
        calibrate(UpsideDown, Portrait, s, -c, 0);
        assertEquals(r10, calibrationXToY, 1e-5);
        // landscape face up, by a = atan2(-gy, gz): 10°, 60°, 120°, 170°, -170°, -90°
        calibrate(FaceUp, Landscape, 0, -s, c);
        // a = 10° goes to the YToZ bucket as 10°.
        assertEquals(r10, calibrationYToZ, 1e-5);
        // a = atan2(0.866, 0.5) = 60° goes to the Reverse bucket as 30°, and 120° below gives 30°
        // as well.
        calibrate(FaceUp, Landscape, 0, -0.866, 0.5);
        assertEquals(r30, calibrationYToZReverse, 1e-3);
        calibrate(FaceUp, Landscape, 0, -0.866, -0.5);
        assertEquals(r30, calibrationYToZReverse, 1e-3);
        // a = 170° goes back to YToZ as 180° − 170° = 10°.
        calibrate(FaceUp, Landscape, 0, -s, -c);
        assertEquals(r10, calibrationYToZ, 1e-5);
        // a = -170° is stored as -10°.
        calibrate(FaceUp, Landscape, 0, s, -c);
        assertEquals(-r10, calibrationYToZ, 1e-5);
        // At -90° (gy 1, gz 0) neither bucket changes, so both stay 9 and sum to 18.
        calibrate(FaceUp, Landscape, 0, 1, 0);
        assertEquals(18, calibrationYToZ + calibrationYToZReverse, 0);
        // Upright in landscape writes Y-to-X from gx = c and gy = -s.
        calibrate(Upright, Landscape, c, -s, 0);
        assertEquals(r10, calibrationYToX, 1e-5);
        calibrate(FaceUp, LandscapeReverse, 0, -0.866, 0.5);
        assertEquals(r30, calibrationYToZReverse, 1e-3);
        // In LandscapeReverse the signs flip: gx -c with gy s gives +10°, and gx c with gy -s
        // gives -10°.
        calibrate(Upright, LandscapeReverse, -c, s, 0);
        assertEquals(r10, calibrationYToX, 1e-5);
        calibrate(Upright, LandscapeReverse, c, -s, 0);
        assertEquals(-r10, calibrationYToX, 1e-5);
        // While locked, updateAngles writes nothing, so the bucket keeps 9.
        ac.locked = true;
        calibrate(Upright, Portrait, s, c, 0);
        assertEquals(9, calibrationXToY, 0);
    }

    /**
     * Sets the detected orientation and the codes, then checks the readout rotation and the pose
     * that a fresh LevelAc opens with.
     */
    private void opens(DeviceOrientation now, int portrait, int landscape, int rot, PhonePose face) {
        OrientationHelper.currentOrientation = now;
        portraitOrientation = portrait;
        landscapeOrientation = landscape;
        // The codes are saved as well as set, so they reach the activity whether it reads the
        // statics or the stored settings.
        LevelSettings.save(RuntimeEnvironment.getApplication());
        ac = Robolectric.buildActivity(LevelAc.class).create().get();
        assertEquals(rot, ac.findViewById(R.id.angle_tv).getRotation(), 0);
        assertEquals(face, ac.face);
    }

    @Test
    public void chooseLayoutCodes() {
        // nothing detected: the saved codes pick, lying flat
        opens(null, 1, 3, 0, FaceUp);
        // A detected FaceUp decides like nothing detected: with portrait 0, landscape code 2 gives
        // 90.
        opens(DeviceOrientation.FaceUp, 0, 2, 90, FaceUp);
        // Portrait 0 with landscape 3 gives -90.
        opens(null, 0, 3, -90, FaceUp);
        // Portrait 0 with landscape 1 still opens at 0.
        opens(null, 0, 1, 0, FaceUp);
        // a detected orientation wins, upright, and records its codes
        opens(Landscape, 1, 3, 90, Upright);
        // A detected Landscape overwrites the codes with portrait 0 and landscape 2, whatever was
        // passed in.
        assertEquals(0, portraitOrientation);
        assertEquals(2, landscapeOrientation);
        // A detected LandscapeReverse records 3 and opens at -90.
        opens(LandscapeReverse, 1, 2, -90, Upright);
        assertEquals(0, portraitOrientation);
        assertEquals(3, landscapeOrientation);
        // PortraitReverse opens at 0, upright, even though saved codes 0 and 2 alone would give
        // 90.
        opens(PortraitReverse, 0, 2, 0, Upright);
    }
}

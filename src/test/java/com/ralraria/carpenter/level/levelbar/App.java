/*
 * Static helpers that drive LevelAc in Robolectric the way the platform would, shared by the
 * levelbar tests. launch goes through Level, tilt feeds the accelerometer, tap and later run the
 * main looper, and await polls real time for work done on a timer thread. All helpers act on the
 * one controller c, so launch must run before any view lookup.
 */
package com.ralraria.carpenter.level.levelbar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.ralraria.carpenter.level.Level;
import com.ralraria.carpenter.level.free.R;
import com.ralraria.carpenter.level.widget.LevelCircleBubbleView;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Drives the app as Android does: launcher, accelerometer, taps, time. */
final class App {
    /**
     * Each launch replaces it; leave destroys the activity but keeps the reference.
     */
    static ActivityController<LevelAc> c;

    static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** The launcher starts Level, which starts LevelAc and finishes. */
    static void launch() {
        // The sensor persists across launches within one test, so it is added only when absent.
        if (sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        // Level must finish in onCreate; the intent it started then starts LevelAc, so LevelAc
        // receives whatever Level passed on.
        assertTrue(Robolectric.buildActivity(Level.class).create().get().isFinishing());
        c = Robolectric.buildActivity(LevelAc.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // later(0) runs tasks that are already due without moving the clock.
        later(0);
    }

    static void leave() {
        c.pause().stop().destroy();
        later(0);
    }

    static void later(long ms) {
        // Moves only the main looper's fake clock; a java.util.Timer thread does not see this
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Holds the device still: 300 equal readings, enough for the motion filter to settle. */
    static void tilt(double x, double y, double z) {
        SensorEvent e = SensorEventBuilder.newBuilder(sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[] {(float) x, (float) y, (float) z}).build();
        for (int i = 0; i < 300; i++) {
            shadowOf(sensors()).sendSensorEventToListeners(e);
        }
        later(0);
    }

    /** Lets real time pass (the orientation settles on a java.util.Timer) until ok holds, at most 10 s. */
    static void await(BooleanSupplier ok) throws InterruptedException {
        // Each round sleeps 20 ms of real time and then runs whatever the timer thread posted; the
        // loop stops when ok holds or 10 s have passed, and in the second case the assert below
        // fails.
        for (long end = System.currentTimeMillis() + 10000; !ok.getAsBoolean() && System.currentTimeMillis() < end; later(0)) {
            Thread.sleep(20);
        }
        assertTrue(ok.getAsBoolean());
    }

    /** Turns the device and waits for the layout whose readout is turned by rot degrees. */
    static void turn(double x, double y, double z, int rot) throws InterruptedException {
        tilt(x, y, z);
        // Compares the float rotation with rot exactly, so 90 waits for the layout turned a
        // quarter turn.
        await(() -> v(R.id.angle_tv).getRotation() == rot);
    }

    static View v(int id) {
        return c.get().findViewById(id);
    }

    static void tap(int id) {
        v(id).performClick();
        later(0);
    }

    static String text() {
        return ((TextView) v(R.id.angle_tv)).getText().toString();
    }

    static float deg() {
        // "10.0°" gives 10.0; in radian mode the text ends in " rad" and this parse throws.
        return Float.parseFloat(text().replace("°", ""));
    }

    static int res(Drawable d) {
        // Robolectric records which resource a drawable was loaded from, so tests compare ids
        // instead of pixels.
        return shadowOf(d).getCreatedFromResId();
    }

    /** The drawable resource whose bitmap a view shows as background. */
    static int bg(int id) {
        // The id is read from the bitmap's shadow, and the cast requires a BitmapDrawable
        // background.
        return shadowOf(((BitmapDrawable) v(id).getBackground()).getBitmap()).getCreatedFromResId();
    }

    /** The bubble as the bubble view draws it (the view keeps it private). */
    static Drawable bubble() {
        try {
            Field f = LevelCircleBubbleView.class.getDeclaredField("bubbleDrawable");
            f.setAccessible(true);
            // The view is drawn first, so the field holds what it draws with.
            v(R.id.bubble).draw(new Canvas());
            return (Drawable) f.get(v(R.id.bubble));
        } catch (ReflectiveOperationException e) {
            // A reflection failure, such as a renamed field, fails the test as an assertion.
            throw new AssertionError(e);
        }
    }
}

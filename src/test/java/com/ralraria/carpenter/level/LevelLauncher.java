/*
 * Runs the app inside Robolectric as a scripted session. run adds an accelerometer and starts the
 * app either from the launcher or from a view link that carries a referrer. It then executes the
 * semicolon-separated steps property in order and prints the angle readout after the launch and
 * after each step. current holds the one live activity controller: bringUp replaces it and leave
 * tears it down and clears it. Each state-changing step ends with idle, so posted work runs before
 * the readout is read.
 */
package com.ralraria.carpenter.level;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: does the host's part (Android's) and nothing more. Run with
 * mvn -q test -Dtest=LevelLauncher [-Dreferrer=URI] [-Dsteps="tilt 0 9.81 0; wait 600; shot target/level.png"]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelLauncher {
    private Application app;
    /**
     * The activity the session drives, or null after leave; every step acts on it.
     */
    private ActivityController<? extends Activity> current;

    @Test
    public void run() throws Exception {
        // Sends log output to the console, so the app's logs appear next to the step reports.
        ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        // getDefaultSensor returns null until a sensor is added, so tilt steps would have no
        // sensor to send from.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        String referrer = System.getProperty("referrer", "");
        if (referrer.isEmpty()) {
            launch();
        } else {
            // With a referrer the start looks like a link opened from elsewhere: a view intent for
            // the package's web address with EXTRA_REFERRER set, resolved to whichever activity
            // claims it.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.toolmaker.example/" + app.getPackageName()))
                    .putExtra(Intent.EXTRA_REFERRER, Uri.parse(referrer));
            bringUp(link);
        }
        report("launch");
        // An empty property splits to one empty string, and the empty case skips it, as it does
        // blank pieces after a trailing semicolon.
        for (String step : System.getProperty("steps", "").split(";")) {
            // "tilt 0 9.81 0 50" splits into tilt, 0, 9.81, 0 and 50.
            String[] w = step.trim().split("\\s+");
            switch (w[0]) {
                case "":
                    continue;
                case "tilt":
                    // The three numbers are accelerometer x, y and z in m/s².
                    float[] values = {Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3])};
                    SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), values)
                            .setTimestamp(System.nanoTime()).build();
                    // An optional fifth word sets how many identical readings are sent, so "tilt 0
                    // 9.81 0" sends 100.
                    int n = w.length > 4 ? Integer.parseInt(w[4]) : 100;
                    for (int i = 0; i < n; i++) {
                        shadowOf(sensors).sendSensorEventToListeners(event);
                    }
                    idle(0);
                    break;
                case "tap":
                    // The word after tap is an id resource name looked up at run time, so "tap
                    // angle_tv" clicks the view with that id.
                    current.get().findViewById(app.getResources().getIdentifier(w[1], "id", app.getPackageName())).performClick();
                    idle(0);
                    break;
                case "back":
                    current.get().onBackPressed();
                    idle(0);
                    break;
                case "wait":
                    // Takes milliseconds: "wait 600" lets 600 ms of real time and looper time
                    // pass.
                    idle(Long.parseLong(w[1]));
                    break;
                case "restart":
                    // Tears down the current activity before starting from the launcher again, as
                    // reopening the app would.
                    leave();
                    launch();
                    break;
                case "shot":
                    // Draws the decor view into a bitmap of its laid-out size and writes it as PNG
                    // to the given path; PNG ignores the quality value.
                    View root = current.get().getWindow().getDecorView();
                    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    root.draw(new Canvas(bitmap));
                    try (FileOutputStream out = new FileOutputStream(w[1])) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    break;
                default:
                    // An unknown word stops the run instead of being skipped silently.
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            // A step such as back may finish the activity; tearing it down here leaves current
            // null, so the report shows the app as closed.
            if (current != null && current.get().isFinishing()) {
                leave();
            }
            report(step.trim());
        }
    }

    /** The launcher icon: Level from MAIN/LAUNCHER, then the activity that Level starts. */
    private void launch() throws Exception {
        // The package is set so the launcher intent resolves only within this app.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        bringUp(main);
        // Robolectric records started activities instead of launching them, so when the first
        // activity has finished and asked for another, that one is brought up by hand.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (current.get().isFinishing() && next != null) {
            // Only destroy is needed, because bringUp never started a finishing activity.
            current.destroy();
            bringUp(next);
        }
    }

    @SuppressWarnings("unchecked")
    private void bringUp(Intent intent) throws Exception {
        // Resolving through the package manager lets the manifest's intent filters choose the
        // activity class.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setClassName makes the same intent explicit, so the activity receives the intent it was
        // resolved from, extras included.
        current = Robolectric.buildActivity(type, intent.setClassName(app, info.activityInfo.name)).create();
        // An activity that finishes in onCreate stays only created, and its later callbacks never
        // run.
        if (!current.get().isFinishing()) {
            current.start().postCreate(null).resume().visible().windowFocusChanged(true);
        }
        idle(0);
    }

    private void leave() {
        if (current != null) {
            // Runs the lifecycle in reverse; clearing current makes report and the finishing check
            // treat the app as gone.
            current.pause().stop().destroy();
            current = null;
            idle(0);
        }
    }

    /** Lets ms of time pass, real (for the app's timer thread) and on the main looper. */
    private void idle(long ms) {
        // Advances in 20 ms slices, each moving the looper's clock and sleeping until the same
        // real offset from start, so timer threads and main-thread work stay roughly in step; ms
        // 600 gives 30 slices, and below 20 no slice runs, only the final idle.
        long start = System.currentTimeMillis();
        for (long t = 20; t <= ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // Sleeping until a target time instead of a fixed 20 ms absorbs the time the
                // looper work took, and max(0) covers a slice that already overran.
                Thread.sleep(Math.max(0, start + t - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                // Rethrown unchecked because idle declares no exceptions.
                throw new IllegalStateException(e);
            }
        }
        // Runs whatever is due at the final clock, including work posted during the last slice.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void report(String step) {
        // With no activity or no view of that id the report prints "(app closed)".
        View readout = current == null ? null : current.get().findViewById(app.getResources().getIdentifier("angle_tv", "id", app.getPackageName()));
        System.out.println("> " + step + " | readout: " + (readout == null ? "(app closed)" : ((TextView) readout).getText()));
    }
}

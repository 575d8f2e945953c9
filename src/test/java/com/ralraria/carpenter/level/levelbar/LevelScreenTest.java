/*
 * End-to-end checks of the level screen through App: unit switching, calibration kept over a pause
 * and a fresh start, the hold lock, the toolkit panel's timed images and store link, and the
 * bitmap cache. Each test launches first, because all of App's helpers act on the controller that
 * launch creates.
 */
package com.ralraria.carpenter.level.levelbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import com.ralraria.carpenter.level.free.R;
import com.ralraria.carpenter.level.util.BitmapCache;
import com.ralraria.carpenter.level.util.LevelSettings;
import com.ralraria.carpenter.level.widget.RotateableButtonView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** The level screen as it opens, lying flat in portrait. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LevelScreenTest {
    /** A tap on the readout switches to radians, a second back to degrees. */
    @Test
    public void switchesUnits() {
        App.launch();
        // x 1.7 with z 9.66 is about 10° from flat: atan(1.7/9.66) ≈ 9.98°.
        App.tilt(1.7, 0, 9.66);
        App.tap(R.id.angle_tv);
        // 9.98° is 0.1742 rad, shown to three places as 0.174; back in degrees it rounds to 10.0.
        assertEquals("0.174 rad", App.text());
        App.tap(R.id.angle_tv);
        assertEquals("10.0°", App.text());
    }

    /** The calibration offset is kept over pause/resume and a new start (statics cleared as in a new process). */
    @Test
    public void calibrates() {
        App.launch();
        App.tilt(1.7, 0, 9.66);
        assertEquals(10, App.deg(), 0.3);
        // Calibrating at this tilt makes it the new zero.
        App.tap(R.id.calibration);
        App.tilt(1.7, 0, 9.66);
        assertEquals(0, App.deg(), 0.3);
        App.c.pause();
        // With the static cleared while paused, the 0 after resume can only come from a restored
        // value.
        LevelSettings.calibrationXToZ = 0;
        App.c.resume();
        App.tilt(1.7, 0, 9.66);
        assertEquals(0, App.deg(), 0.3);
        App.leave();
        // The same holds after a full leave and a new launch.
        LevelSettings.calibrationXToZ = 0;
        App.launch();
        App.tilt(1.7, 0, 9.66);
        assertEquals(0, App.deg(), 0.3);
    }

    /** Hold freezes the reading and shows locked; a second tap frees it. */
    @Test
    public void holds() {
        App.launch();
        RotateableButtonView hold = (RotateableButtonView) App.v(R.id.hold);
        App.tilt(1.7, 0, 9.66);
        App.tap(R.id.hold);
        // While held, the button shows its pressed image.
        assertEquals(R.drawable.hold_button_landscape_pressed, App.res(hold.drawable));
        // The device is flat now, yet the reading stays at the held 10°.
        App.tilt(0, 0, 9.81);
        assertEquals(10, App.deg(), 0.3);
        App.tap(R.id.hold);
        assertEquals(R.drawable.hold_button_landscape, App.res(hold.drawable));
        // Released, the reading follows the flat device again.
        App.tilt(0, 0, 9.81);
        assertEquals(0, App.deg(), 0.3);
    }

    /** The glowing kit box opens the toolkit panel; Download opens the store, Done and Back hide it. */
    @Test
    public void opensTheToolkitPanel() {
        App.launch();
        // The kit box shows its glow after 1 s of looper time and the golden image after 2 s, so
        // these images follow main-looper time.
        App.later(1000);
        assertEquals(R.drawable.kit_close_big_glow, App.bg(R.id.ad_box));
        App.later(1000);
        assertEquals(R.drawable.kit_close_golden, App.bg(R.id.ad_box));
        App.tap(R.id.ad_box);
        // The panel's Done button exists only while the panel is open.
        assertNotNull(App.v(R.id.done));
        App.tap(R.id.download);
        // Robolectric records the store intent instead of starting it.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The link's id query parameter names the toolkit package.
        assertEquals("com.ralraria.carpenter.toolkit", store.getData().getQueryParameter("id"));
        // The click is also logged under the EventLogger tag.
        assertTrue(ShadowLog.getLogsForTag("EventLogger").stream().anyMatch(l -> l.msg.startsWith("logEvent Adclicked")));
        App.tap(R.id.done);
        assertNull(App.v(R.id.download));
        // Right after Done the flip image is not up yet; it shows once 700 ms have passed.
        assertNotEquals(R.drawable.kit_button_flip, App.bg(R.id.ad_box));
        App.later(700);
        assertEquals(R.drawable.kit_button_flip, App.bg(R.id.ad_box));
        App.tap(R.id.ad_box);
        assertNotNull(App.v(R.id.download));
        // Back hides the panel too.
        App.c.get().onBackPressed();
        App.later(0);
        assertNull(App.v(R.id.download));
    }

    /** A background is decoded once for each drawable and angle. */
    @Test
    public void cachesBitmaps() {
        App.launch();
        // The same angle and drawable return the very same Bitmap.
        Bitmap b = BitmapCache.loadBitmap(0, R.drawable.protractor_background);
        assertSame(b, BitmapCache.loadBitmap(0, R.drawable.protractor_background));
        // A different angle gives a new bitmap of the same width.
        Bitmap turned = BitmapCache.loadBitmap(180, R.drawable.protractor_background);
        assertNotSame(b, turned);
        assertEquals(b.getWidth(), turned.getWidth());
        float[] p = {1, 0};
        // Mapping the vector (1, 0) through the matrix the bitmap was built with gives -1 in x,
        // the sign of a 180° rotation.
        shadowOf(turned).getCreatedFromMatrix().mapVectors(p);
        assertEquals(-1, p[0], 1e-6);
    }
}

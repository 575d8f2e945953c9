/*
 * Checks that the reading and the bubble follow gravity: upright in portrait it reads 0°, and
 * gravity split between the first two axes reads the angle between them and shifts the bubble
 * right.
 */
package com.ralraria.carpenter.level.levelbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralraria.carpenter.level.free.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class TiltTest {
    /** Upright in portrait, level reads 0°, tilted by 10° reads 10° and the bubble moves. */
    @Test
    public void readsTheTilt() throws Exception {
        App.launch();
        App.tilt(0, 9.81, 0);
        App.await(() -> App.res(App.bubble()) == R.drawable.level_thinbubble);
        assertEquals(0, App.deg(), 0.3);
        int level = App.bubble().getBounds().left;
        // 1.7 and 9.66 keep the magnitude near 9.81 and give atan(1.7/9.66) ≈ 9.98°, inside the
        // 0.3° tolerance of 10°.
        App.tilt(1.7, 9.66, 0);
        assertEquals(10, App.deg(), 0.3);
        assertTrue(App.bubble().getBounds().left > level);
    }
}

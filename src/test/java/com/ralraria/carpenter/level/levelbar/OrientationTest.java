/*
 * Drives the level screen through App helpers: after several turns that end with gravity along the
 * second axis the thin bubble shows, and gravity along the third axis, as when lying flat, must
 * switch to the round one.
 */
package com.ralraria.carpenter.level.levelbar;

import static org.junit.Assert.assertEquals;

import com.ralraria.carpenter.level.free.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class OrientationTest {
    /** The layout follows the device; lying flat shows the round bubble. */
    @Test
    public void followsTheDevice() throws Exception {
        App.launch();
        App.turn(9.81, 0, 0, 90);
        App.turn(-9.81, 0, 0, -90);
        App.turn(0, 9.81, 0, 0);
        assertEquals(R.drawable.level_thinbubble, App.res(App.bubble()));
        App.tilt(0, 0, 9.81);
        App.await(() -> App.res(App.bubble()) == R.drawable.level_bubble);
    }
}

/*
 * Covers the layout LevelAc opens in and whether it lays out again after being shown anew. The
 * first test turns to landscape and restarts, then acts out a new process: it saves the settings,
 * clears the detected orientation and overwrites the statics, so only the saved values can decide
 * the layout.
 */
package com.ralraria.carpenter.level.levelbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import com.ralraria.carpenter.level.free.R;
import com.ralraria.carpenter.level.util.LevelSettings;
import com.ralraria.carpenter.level.util2.OrientationHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LaunchTest {
    /**
     * Opens in portrait; turned to landscape and started again, it opens in landscape; a
     * new process opens in the layout that the saved settings pick.
     */
    @Test
    public void opensInTheSavedLayout() throws Exception {
        App.launch();
        // Rotation 0 with the portrait background is the portrait layout.
        assertEquals(0, App.v(R.id.angle_tv).getRotation(), 0);
        assertEquals(R.drawable.level_backgroun_portrait, App.bg(R.id.background));
        assertEquals("0.0°", App.text());
        // Gravity along x means the device is held sideways; turn waits until the readout is at
        // 90.
        App.turn(9.81, 0, 0, 90);
        App.leave();
        App.launch();
        assertEquals(90, App.v(R.id.angle_tv).getRotation(), 0);
        assertEquals(R.drawable.protractor_background, App.bg(R.id.background));
        App.leave();
        // Codes 0 and 3 are saved before the statics are overwritten, so the -90 expected below
        // can only come from what was saved.
        LevelSettings.portraitOrientation = 0;
        LevelSettings.landscapeOrientation = 3;
        LevelSettings.save(RuntimeEnvironment.getApplication());
        // a new process: no orientation detected yet, settings at their initial values
        OrientationHelper.currentOrientation = null;
        LevelSettings.portraitOrientation = 1;
        LevelSettings.landscapeOrientation = 2;
        App.launch();
        // Landscape code 3 opens with the readout turned -90, the same rule chooseLayoutCodes
        // checks.
        assertEquals(-90, App.v(R.id.angle_tv).getRotation(), 0);
    }

    /** Shown again after its state was saved, the screen lays out its views again. */
    @Test
    public void laysOutAgainWhenShownAfterTheStateIsSaved() {
        App.launch();
        ViewGroup root = (ViewGroup) App.v(R.id.hold).getParent();
        root.setId(View.generateViewId()); // a root with an id has its state saved
        // Saves state after stop, the order the platform uses on recent versions.
        App.c.pause().stop().saveInstanceState(new Bundle());
        root.dispatchWindowVisibilityChanged(View.GONE); // the stopped activity's window hides
        App.c.restart().start().resume();
        root.dispatchWindowVisibilityChanged(View.VISIBLE);
        // A fresh layout request on the readout; the measure and layout below, at the root's
        // current size, must clear it.
        App.v(R.id.angle_tv).requestLayout();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        // Stays true if the layout pass did not reach the readout.
        assertFalse(App.v(R.id.angle_tv).isLayoutRequested());
    }
}

/*
 * Drives the close-button blink by toggling bigGlowShown on the activity and choosing the drawable
 * from both that phase and activity.deviceOrientation. The orientation is read again on each run,
 * so a rotation shows up at the next tick.
 */
package com.ralraria.carpenter.level.levelbar;

import com.ralraria.carpenter.level.free.R;

/**
 * Self-rescheduling blink: each run flips the bigGlowShown flag, swaps the close-button background
 * and posts itself again after 1000 ms, so the image alternates every second until removed from
 * timerHandler.
 */
class BlinkRunnable implements Runnable {
    final LevelAc activity;

    BlinkRunnable(LevelAc activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A true flag means the big glow is showing now, so this branch switches to the golden
        // image; the else branch does the reverse.
        if (activity.bigGlowShown) {
            activity.bigGlowShown = false;
            // The repost comes before the background change, so the loop keeps running even when
            // no orientation case matches.
            activity.timerHandler.postDelayed(this, 1000);
            // Any orientation other than the three listed leaves the background unchanged for this
            // tick, although the phase still flips.
            switch (activity.deviceOrientation) {
                case Portrait:
                    activity.adBox.setBackgroundResource(R.drawable.kit_close_golden);
                    break;
                case Landscape:
                    activity.adBox.setBackgroundResource(R.drawable.kit_close_golden_vertical);
                    break;
                case LandscapeReverse:
                    activity.adBox.setBackgroundResource(R.drawable.kit_close_golden_vertical_reverse);
                    break;
            }
        } else {
            activity.bigGlowShown = true;
            activity.timerHandler.postDelayed(this, 1000);
            switch (activity.deviceOrientation) {
                case Portrait:
                    activity.adBox.setBackgroundResource(R.drawable.kit_close_big_glow);
                    break;
                case Landscape:
                    activity.adBox.setBackgroundResource(R.drawable.kit_close_big_glow_vertical);
                    break;
                case LandscapeReverse:
                    activity.adBox.setBackgroundResource(R.drawable.kit_close_big_glow_vertical_reverse);
                    break;
            }
        }
    }
}

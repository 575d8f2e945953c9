/*
 * When run, sets the ad box background to the flip button image, with separate drawables for
 * portrait, landscape and reverse landscape.
 */
package com.ralraria.carpenter.level.levelbar;

import com.ralraria.carpenter.level.free.R;

class FlipButtonRunnable implements Runnable {
    final LevelAc activity;

    FlipButtonRunnable(LevelAc activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // An orientation value that matches none of these cases leaves the background as it was.
        switch (activity.deviceOrientation) {
            case Portrait:
                activity.adBox.setBackgroundResource(R.drawable.kit_button_flip);
                break;
            case Landscape:
                activity.adBox.setBackgroundResource(R.drawable.kit_button_flip_vertical);
                break;
            case LandscapeReverse:
                activity.adBox.setBackgroundResource(R.drawable.kit_button_flip_vertical_reverse);
                break;
        }
    }
}

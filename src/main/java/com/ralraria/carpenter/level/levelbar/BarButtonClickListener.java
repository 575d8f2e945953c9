/*
 * Ends a hold when the bar button is clicked. It cancels pending hideHandler work, clears the
 * holding flag and plays a shrink animation matched to the device orientation on the view given to
 * the constructor. It then removes the ad view, schedules updateRunnable after 700 ms and makes
 * the ad box clickable again.
 */
package com.ralraria.carpenter.level.levelbar;

import android.os.Build;
import android.view.View;

import com.ralraria.carpenter.level.util2.RotateAnimations;

class BarButtonClickListener implements View.OnClickListener {
    final LevelAc levelAc;
    final View view;

    BarButtonClickListener(LevelAc levelAc, View view) {
        this.levelAc = levelAc;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // On releases before Honeycomb the click is ignored until something sets adVisible to
        // true.
        if (levelAc.adVisible || Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Passing null clears every pending callback and message on the handler, so an earlier
            // delayed post cannot run after this click.
            levelAc.hideHandler.removeCallbacksAndMessages(null);
            levelAc.holding = false;
            switch (levelAc.deviceOrientation) {
                case Landscape:
                    this.view.startAnimation(RotateAnimations.scaleToSmallVertical);
                    break;
                case LandscapeReverse:
                    this.view.startAnimation(RotateAnimations.scaleToSmallVerticalReverse);
                    break;
                default:
                    this.view.startAnimation(RotateAnimations.scaleToSmall);
                    break;
            }
            levelAc.removeAdView();
            levelAc.hideHandler.postDelayed(levelAc.updateRunnable, 700);
            levelAc.adBox.setClickable(true);
        }
    }
}

/*
 * Toggles the activity's lock flag, which makes the sensor listener freeze the reading, and
 * updates the hold button to match. When unlocking, it also notifies OrientationHelper's
 * listeners.
 */
package com.ralraria.carpenter.level.levelbar;

import android.view.View;

import com.ralraria.carpenter.level.util2.OrientationHelper;

class LockToggleListener implements View.OnClickListener {
    final LevelAc activity;


    LockToggleListener(LevelAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.locked = !activity.locked;
        if (!activity.locked) {
            OrientationHelper.notifyListeners();
        }
        activity.holdButton.setLocked(activity.locked);
    }
}

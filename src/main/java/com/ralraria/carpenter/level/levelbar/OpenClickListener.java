/*
 * Click handler that has the activity recompute its angles through updateAngles on every click,
 * whichever view was clicked.
 */
package com.ralraria.carpenter.level.levelbar;

import android.view.View;

class OpenClickListener implements View.OnClickListener {
    final LevelAc activity;

    OpenClickListener(LevelAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.updateAngles();
    }
}

/*
 * Click handler that passes every click to the activity's reportAdClick, whichever view was
 * clicked.
 */
package com.ralraria.carpenter.level.levelbar;

import android.view.View;

class MainClickListener implements View.OnClickListener {
    final LevelAc activity;

    MainClickListener(LevelAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.reportAdClick();
    }
}

/*
 * Handles clicks on the ad box by starting a hold through the activity and logging an analytics
 * event, only when no hold is already in progress.
 */
package com.ralraria.carpenter.level.levelbar;

import android.view.View;

import com.tormerio.app.analytics.Analytics;

class AdBoxClickListener implements View.OnClickListener {
    final LevelAc activity;

    AdBoxClickListener(LevelAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Because of the holding check, further clicks during a hold do nothing, so onHoldStarted
        // and the event fire once per hold.
        if (!activity.holding) {
            activity.onHoldStarted();
            Analytics.logEvent("Click adBox.");
        }
    }
}

/*
 * Runnable that sets adVisible on the activity, which lets bar button clicks through on releases
 * before Honeycomb.
 */
package com.ralraria.carpenter.level.levelbar;

class EnableBarRunnable implements Runnable {
    final LevelAc activity;

    EnableBarRunnable(LevelAc activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adVisible = true;
    }
}

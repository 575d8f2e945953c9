/*
 * Handler that calls the activity's showAdView(true) for any message, whatever it holds;
 * exceptions from that call are printed and swallowed.
 */
package com.ralraria.carpenter.level.levelbar;

import android.os.Handler;
import android.os.Message;

class HideBarHandler extends Handler {
    final LevelAc activity;

    HideBarHandler(LevelAc activity) {
        // The no-argument constructor binds the handler to the looper of the thread that creates
        // it.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            activity.showAdView(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.ralraria.carpenter.level.levelbar;

import android.view.View;

class UnitToggleListener implements View.OnClickListener {
    final LevelAc activity;

    UnitToggleListener(LevelAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // inDegrees is static, so the unit choice is shared with the sensor listener; the readout is
        // redrawn now rather than on the next sensor event.
        LevelAc.inDegrees = !LevelAc.inDegrees;
        if (LevelAc.inDegrees) {
            activity.rotatingText.showDegrees(Math.toDegrees(activity.angle));
        } else {
            activity.rotatingText.showRadians(activity.angle);
        }
    }
}

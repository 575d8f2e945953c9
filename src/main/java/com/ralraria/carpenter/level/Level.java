/*
 * Acts as a launch trampoline: on creation it starts the LevelAc activity and finishes itself, and
 * it also finishes whenever it is stopped.
 */
package com.ralraria.carpenter.level;

import android.content.Intent;
import android.os.Bundle;

import com.ralraria.carpenter.level.levelbar.LevelAc;
import com.tormerio.app.framework.activity.HSActivity;

public class Level  extends HSActivity{
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(Level.this, LevelAc.class));

        finish();
    }
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

}

/*
 * Keeps level preferences and axis calibration offsets in static fields shared across the app,
 * saving them to and restoring them from one private SharedPreferences file. Callers run load to
 * fill the fields and run save after changing them.
 */
package com.ralraria.carpenter.level.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LevelSettings {
	public static boolean shouldGlow = true;
	public static int portraitOrientation = 1;
	public static int landscapeOrientation = 2;
	public static float calibrationXToY = 0;
	public static float calibrationXToZ = 0;
	public static float calibrationYToZ = 0;
	public static float calibrationYToX = 0;
	public static float calibrationYToZReverse = 0;
	public static float calibrationYToXReverse = 0;

	public static void save(Context context) {
		SharedPreferences settings = context.getSharedPreferences("com.ralraria.carpenter.level", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Marks that settings have been stored at least once; load does not read this key.
		editor.putInt("firstLauched", 2);
		editor.putInt("CarpenterPortraitOrientation", portraitOrientation);
		editor.putInt("CarpenterLandscapeOrientation", landscapeOrientation);
		editor.putFloat("CalibrationX_to_Y", calibrationXToY);
		editor.putFloat("CalibrationX_to_Z", calibrationXToZ);
		editor.putFloat("CalibrationY_to_X", calibrationYToX);
		editor.putFloat("CalibrationY_to_X_reverse", calibrationYToXReverse);
		editor.putFloat("CalibrationY_to_Z", calibrationYToZ);
		editor.putFloat("CalibrationY_to_Z_reverse", calibrationYToZReverse);
		// commit writes synchronously on the calling thread.
		editor.commit();
		
	}

	/**
	 * The key strings here must match those in save exactly. The defaults repeat the field
	 * initializers, so a missing file restores the same values the class starts with.
	 */
	public static void load(Context context) {
		SharedPreferences settings = context.getSharedPreferences("com.ralraria.carpenter.level", Context.MODE_PRIVATE);
		// save writes no shouldGlow key, so this yields true unless that key exists in the file.
		shouldGlow = settings.getBoolean("shouldGlow", true);
		portraitOrientation = settings.getInt("CarpenterPortraitOrientation", 1);
		landscapeOrientation = settings.getInt("CarpenterLandscapeOrientation", 2);
		calibrationXToY = settings.getFloat("CalibrationX_to_Y", 0);
		calibrationXToZ = settings.getFloat("CalibrationX_to_Z", 0);
		calibrationYToZ = settings.getFloat("CalibrationY_to_Z", 0);
		calibrationYToX = settings.getFloat("CalibrationY_to_X", 0);
		calibrationYToZReverse = settings.getFloat("CalibrationY_to_Z_reverse", 0);
		calibrationYToXReverse = settings.getFloat("CalibrationY_to_X_reverse", 0);
	}
}

/*
 * Base activity for the level screens. On creation it works out how the app was opened, logs that
 * as an analytics event and stores the display size in static fields. It also ties the shared
 * orientation listener to the resume and pause cycle. The three empty hooks and the public sensor,
 * handler and view fields have no behaviour here; subclasses fill them in and use them.
 */
package com.ralraria.carpenter.level.levelbar;

import android.content.Intent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;

import com.google.android.gms.appindexing.AndroidAppUri;
import com.ralraria.carpenter.level.util.DeviceOrientation;
import com.ralraria.carpenter.level.util.LevelSensor;
import com.ralraria.carpenter.level.util2.OrientationHelper;
import com.ralraria.carpenter.level.widget.RotateableTextView;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.activity.HSActivity;

import java.util.Map;

public class CarpenterTooKitTools extends HSActivity {
    public DeviceOrientation deviceOrientation; //Used for detect device orientation: Landscape or portrait
    public LevelSensor levelData;  //The level sensor data
    public SensorManager sensorManager; // Used to get sensors
    public SensorEventListener sensorListener; //Used to get sensor data
    public RotateableTextView rotatingText;
    public ToolsHandler levelUpdateHandler;
    /**
     * These are static, so every onCreate of any instance overwrites them with the current
     * display's pixel size.
     */
    public static int screenHeight;
    public static int screenWidth;


    public void onLevelUpdated() {
    }

    public void onStartMeasure() {
    }

    public void onStopMeasure() {
    }

    @Override
    public Uri getReferrer() {
        // Returns null whenever the launch intent has no extras, even on API levels where the
        // platform could report a referrer, so such launches are logged as Icon.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return null;
        }

        Uri referrer;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            referrer = super.getReferrer();
        } else {

            // On older platforms, the referrer Uri extra is tried first, then the referrer-name
            // string is parsed; if both are missing the result stays null.
            Intent intent = getIntent();
            referrer = (Uri) intent.getExtras().get(Intent.EXTRA_REFERRER);
            if (referrer == null) {
                String referrerName = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME);
                if (referrerName != null) {
                    try {
                        referrer = Uri.parse(referrerName);
                    } catch (ParseException e) {

                    }
                }
            }
        }

        return referrer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri referrer = getReferrer();
        // A referrer that is neither a web link nor the one matched app package leaves this map
        // empty, and the event is still logged with no parameters.
        Map<String, String> referrerValues = new ArrayMap<>();
        if (referrer != null) {
            // Web schemes mean the app was opened through a link; android-app URIs are checked
            // further for the referring package.
            if ("http".equals(referrer.getScheme()) || "https".equals(referrer.getScheme())) {
                referrerValues.put("Referrer", "Deep_Link");

            } else {
                if ("android-app".equals(referrer.getScheme())) {
                    String referrerPackage = AndroidAppUri.newAndroidAppUri(referrer).getPackageName();

                    if ("com.google.android.googlequicksearchbox".equals(referrerPackage)) {

                        referrerValues.put("Referrer", "App_Index");

                    }
                }
            }
        } else {
            referrerValues.put("Referrer", "Icon");
        }
        Analytics.logEventWithParams("App_Opened_From", referrerValues);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Pixel size of the default display, read once each time the activity is created.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop listening for orientation changes; onResume starts again
        OrientationHelper.stopListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start listening for orientation changes
        OrientationHelper.startListening(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

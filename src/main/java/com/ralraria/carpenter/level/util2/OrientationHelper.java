/*
 * Shares one process-wide orientation listener and the latest orientation through static state.
 * startListening and stopListening enable and disable the listener, the listener writes
 * currentOrientation, and notifyListeners posts an empty message 0 to whichever handler was
 * registered last.
 */
package com.ralraria.carpenter.level.util2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.OrientationEventListener;
import android.view.View;

import com.ralraria.carpenter.level.util.BitmapCache;
import com.ralraria.carpenter.level.util.DeviceOrientation;

/**
 * Helper to handle and notify the orientation changing.
 */

public class OrientationHelper {
    public static DeviceOrientation currentOrientation;
    private static OrientationEventListener listener;
    private static Handler handler = null;


    public static void notifyListeners() {
        // With no handler set, changes are dropped silently; the message carries no data, so
        // receivers must read currentOrientation themselves.
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Start receiving screen orientation events.
     */
    public static void startListening(Context context) {
        // The listener is created only once, with the application context, and the orientation is
        // reset to FaceUp only then; later calls just re-enable the same listener.
        if (listener == null) {
            currentOrientation = DeviceOrientation.FaceUp;
            listener = new DeviceOrientationListener(context.getApplicationContext());
        }
        listener.enable();
    }

    /**
     * Stop receiving screen orientation events until startListening is called again.
     */
    public static void stopListening() {
        if (listener != null) {
            listener.disable();
        }
    }

    public static void setHandler(Handler handler, int scene) {
        OrientationHelper.handler = null;
        OrientationHelper.handler = handler;
    }

    // Dynamically Load and Set Background
    public static void setBackgroundBitmap(View view, int id) {
        view.setBackgroundDrawable(new BitmapDrawable(BitmapCache.loadBitmap(0, id)));
    }
}

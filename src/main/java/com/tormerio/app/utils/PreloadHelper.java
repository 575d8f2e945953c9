/*
 * Two helpers on the static HSApplication context: a test of the system-app flag, and a launch of
 * the store details page for a package.
 */
package com.tormerio.app.utils;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.tormerio.app.framework.HSApplication;

public class PreloadHelper {

    /**
     * True when the app was installed as part of the system image.
     */
    public static boolean isPreloaded() {
        // Masking with FLAG_SYSTEM tests that one bit of flags on its own.
        return (HSApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Opens the store page of packageName.
     */
    public static void openStore(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Required because the intent is started from an application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HSApplication.getContext().startActivity(intent);
    }
}

/*
 * Reads this app's own PackageInfo through the static HSApplication context and derives from it
 * the version name and a first-install check.
 */
package com.tormerio.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tormerio.app.framework.HSApplication;

public class AppUtils {

    public static String getVersionName() {
        try {
            return getPackageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives an empty name.
            return "";
        }
    }

    /**
     * True while the app has not been upgraded since it was installed.
     */
    public static boolean isNewUser() {
        try {
            PackageInfo info = getPackageInfo();
            // The two times stay equal until an update of the app moves lastUpdateTime later.
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup counts as a new user.
            return true;
        }
    }

    private static PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        Context context = HSApplication.getContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }
}

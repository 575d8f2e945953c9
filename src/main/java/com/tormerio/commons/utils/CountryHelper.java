/*
 * Eagerly created singleton that chooses a country code from the telephony service, reached
 * through the static HSApplication context.
 */
package com.tormerio.commons.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.util.Locale;

public class CountryHelper {
    private static final CountryHelper instance = new CountryHelper();

    public static CountryHelper getInstance() {
        return instance;
    }

    /**
     * The SIM country, else the network country, upper-cased; the locale's country when neither is
     * known.
     */
    public String getCountry() {
        TelephonyManager manager = (TelephonyManager) HSApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager.getSimCountryIso();
        // TextUtils.isEmpty treats null and an empty string alike, so a phone without a SIM falls
        // through to the network country.
        if (TextUtils.isEmpty(country)) {
            country = manager.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            return Locale.getDefault().getCountry();
        }
        // Locale.US keeps the upper-casing independent of the device locale, so "us" becomes "US".
        return country.toUpperCase(Locale.US);
    }
}

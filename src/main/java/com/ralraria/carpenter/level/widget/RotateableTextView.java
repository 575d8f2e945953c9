/*
 * Sets the view's text to an angle: degrees to one decimal with a degree sign, radians to three
 * decimals.
 */
package com.ralraria.carpenter.level.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * The angle readout: shows the tilt in degrees or in radians.
 */
public class RotateableTextView extends TextView {

    public RotateableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showDegrees(double degrees) {
        // Locale.US keeps a dot as the decimal separator on every device, so 12.345 shows as
        // "12.3°".
        setText(String.format(Locale.US, "%.1f°", degrees));
    }

    public void showRadians(float radians) {
        setText(String.format(Locale.US, "%.3f rad", radians));
    }
}

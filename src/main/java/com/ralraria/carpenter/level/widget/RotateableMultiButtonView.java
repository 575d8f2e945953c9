/*
 * Adds a locked mode to RotateableButtonView: the constructor records the normalDrawableId that
 * the base constructor set, and setLocked switches normalDrawableId between focusDrawableId and
 * that recorded id, then clears the pressed state.
 */
package com.ralraria.carpenter.level.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hold button: while locked it keeps showing its focus drawable.
 */
public class RotateableMultiButtonView extends RotateableButtonView {
    private final int unlockedDrawableId;

    public RotateableMultiButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        unlockedDrawableId = normalDrawableId;
    }

    public void setLocked(boolean locked) {
        normalDrawableId = locked ? focusDrawableId : unlockedDrawableId;
        setPressedState(false);
    }
}

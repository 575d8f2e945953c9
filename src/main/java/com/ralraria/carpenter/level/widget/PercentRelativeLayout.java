package com.ralraria.carpenter.level.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

public class PercentRelativeLayout extends com.zhy.android.percent.support.PercentRelativeLayout {
    private boolean layoutEnabled = true;

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PercentRelativeLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Off from the state save until the window is shown again.
        if(layoutEnabled) {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Stop laying out once the state has been saved
        layoutEnabled = false;
        return super.onSaveInstanceState();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Shown again: lay out once more
        if (visibility == VISIBLE) {
            layoutEnabled = true;
        }
    }

}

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
        // Nothing sets the flag back, so once state is saved this instance never lays out its
        // children again, even after restore.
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

}

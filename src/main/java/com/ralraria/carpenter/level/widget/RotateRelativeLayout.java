/*
 * Relative layout that, at its first layout, animates its rotation over 300 ms between from and to
 * angles read from XML. animateRotation is public, so other code can run the same 300 ms rotation
 * between any two angles later.
 */
package com.ralraria.carpenter.level.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateRelativeLayout extends RelativeLayout 
{
	private boolean firstLayout = true;
	private float fromAngle;
	private float toAngle;

	/**
	 * Without attributes both angles stay 0, so the first-layout animation leaves the view
	 * unrotated.
	 */
	public RotateRelativeLayout(Context context) {
		super(context);
	}

	public RotateRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readAttributes(attrs);
	}

	public RotateRelativeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) 
	{	
		// Missing attributes default to 0, and angles are read as ints, so only whole degrees are
		// possible.
		fromAngle = attrs.getAttributeIntValue("http://com.rotate.view", "from", 0);
		toAngle = attrs.getAttributeIntValue("http://com.rotate.view", "to", 0);
	}

	public void animateRotation(float fromAngle, float toAngle)
	{
		ObjectAnimator anim = ObjectAnimator.ofFloat(this, "rotation", fromAngle, toAngle);	
		anim.setDuration(300L);
		anim.start();
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);		
		if (firstLayout)
		{
			firstLayout = false;
			animateRotation(fromAngle, toAngle);
		}
	}
}

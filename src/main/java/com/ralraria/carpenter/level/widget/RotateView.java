/*
 * Text view that, at its first layout, instantly rotates itself about its bottom-left corner by an
 * angle read from XML, then moves its own layout depending on the sign of that angle.
 */
package com.ralraria.carpenter.level.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class RotateView extends TextView 
{
	private boolean firstLayout = true;
	private float angle;

	public RotateView(Context context) {
		super(context);
	}

	public RotateView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readAttributes(attrs);
	}

	public RotateView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	private void animateRotation()
	{
		// A pivot at the left edge and the measured height places the pivot at the bottom-left
		// corner, which the layout shifts below rely on.
		ViewHelper.setPivotX(this, 0.0F);
		ViewHelper.setPivotY(this, this.getMeasuredHeight());
		ObjectAnimator anim = ObjectAnimator.ofFloat(this, "rotation", 0F, angle);	
		// A zero duration makes the rotation take effect at once.
		anim.setDuration(0L);
		anim.start();
		// Shift the view so the rotated text stays in its original bounds
		if (angle>0) {
			// A positive angle moves the view up by its height, a negative one moves it right by
			// its measured width, and 0 causes no shift.
			this.layout(this.getLeft(), this.getTop()-this.getHeight(), this.getRight(), getBottom()-getHeight());
		}else if (angle<0) {
			this.layout(this.getLeft()+this.getMeasuredWidth(), this.getTop(), this.getRight()+this.getMeasuredWidth(), getBottom());
		}
	}

	private void readAttributes(AttributeSet attrs) 
	{	
		// The default of 1 when the attribute is absent counts as positive, so it still triggers
		// the upward shift.
		angle = attrs.getAttributeIntValue("http://com.rotate.view", "angle", 1);
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);		
		if (firstLayout)
		{
			firstLayout = false;
			animateRotation();
		}
	}
}

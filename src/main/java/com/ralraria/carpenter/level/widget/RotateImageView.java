/*
 * Image view that rotates itself once, at its first layout, to an angle read from XML, and forces
 * its measured size. Type 1 uses the circle image's size scaled to 94% of the screen width, and
 * type 2 uses the line image's size at that same scale. Both sizes are computed when attributes
 * are read and applied in onMeasure.
 */
package com.ralraria.carpenter.level.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.ralraria.carpenter.level.free.R;
import com.ralraria.carpenter.level.levelbar.CarpenterTooKitTools;

public class RotateImageView extends ImageView 
{
	private boolean firstLayout = true;
	private float angle;
	private int type;
	int viewWidth;
	int viewHeight;
	/**
	 * This constructor reads no attributes, so angle and type stay 0 and onMeasure keeps the size
	 * measured by ImageView.
	 */
	public RotateImageView(Context context) {
		super(context);
	}

	public RotateImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readAttributes(attrs);
	}

	public RotateImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	private void animateRotation()
	{
		ObjectAnimator anim = ObjectAnimator.ofFloat(this, "rotation", 0F, angle);	
		anim.start();
	}

	private void readAttributes(AttributeSet attrs) 
	{	

		// Both attributes default to 1 when absent, and the angle is read as an int, so only whole
		// degrees are possible.
		angle = attrs.getAttributeIntValue("http://com.rotate.view", "angle", 1);
		type= attrs.getAttributeIntValue("http://com.rotate.view", "type", 1);
		Drawable circleDrawable = getContext().getResources().getDrawable(R.drawable.level_circle);		
		Drawable lineDrawable = getContext().getResources().getDrawable(R.drawable.level_line);		
	int circleWidth = circleDrawable.getIntrinsicWidth();
	int circleHeight = circleDrawable.getIntrinsicHeight();
	viewWidth = (int) (0.94F * CarpenterTooKitTools.screenWidth);
	viewHeight = (int) (1F * ((float) circleHeight / circleWidth) * viewWidth);
	float scale = viewWidth * 1.0F / circleWidth;
	int lineWidth = lineDrawable.getIntrinsicWidth();
	int lineHeight = lineDrawable.getIntrinsicHeight();
	if(type==2){
	// For example, a 1000 px screen gives a width of 940 and, with a 400 px wide circle, a scale
	// of 2.35; a 300x20 line image then gives a type 2 size of 705x47.
	viewHeight=(int) (lineHeight * scale);
	viewWidth=(int) (scale * lineWidth);
	}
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

	protected void onMeasure(int   widthMeasureSpec, int heightMeasureSpec) {
		// The superclass measures first, then type 1 or 2 replaces its result with the precomputed
		// size; any other type keeps the superclass measurement.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(type==1){
	    setMeasuredDimension(viewWidth, viewHeight);
		}else if(type==2){
		    setMeasuredDimension(viewWidth, viewHeight);	
		}
	}
}

/*
 * Button-like view that draws either a normal or a pressed drawable, rotated by an angle read from
 * XML. Its size comes from the drawable's minimum size, or from a percentage of the screen width
 * that keeps the drawable's aspect ratio; for ±90 degrees width and height are swapped when
 * measured. A press records an enlarged rectangle, and a move outside it drops the pressed image,
 * while every event still goes on to View for normal click handling.
 */
package com.ralraria.carpenter.level.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralraria.carpenter.level.free.R;
import com.ralraria.carpenter.level.levelbar.CarpenterTooKitTools;

public class RotateableButtonView extends View {

    public final String attrNamespace = "http://com.ralraria.cn";
    public int normalDrawableId;
    public int focusDrawableId;
    public Drawable drawable;
    public float rotateDegrees;
    public Context context;
    private int viewWidth;
    private int viewHeight;
    private float widthPercent;
    private Rect touchBounds;
    private int touchSlop = 0;

    public RotateableButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The defaults are no rotation, the landscape hold button images, and a width percent of
        // 0, which keeps the drawable's own size.
        rotateDegrees = attrs.getAttributeFloatValue(attrNamespace, "rotateDegrees", 0f);
        normalDrawableId = attrs.getAttributeResourceValue(attrNamespace, "normalButton",
                R.drawable.hold_button_landscape);
        focusDrawableId = attrs.getAttributeResourceValue(attrNamespace, "focusButton",
                R.drawable.hold_button_landscape_pressed);
        widthPercent = attrs.getAttributeIntValue(attrNamespace, "widthPercent", 0);
        drawable = context.getResources().getDrawable(normalDrawableId);
    }

    /**
     * Each call loads a new drawable from resources and then redraws.
     */
    public void setPressedState(boolean isPressed) {
        Log.w("change state", "is");
        if (isPressed)
            drawable = context.getResources().getDrawable(focusDrawableId);
        else
            drawable = context.getResources().getDrawable(normalDrawableId);
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A rotation about the origin moves the drawing outside the view, so a translate follows
        // to bring it back; at 90 degrees a drawable point (x, y) lands at (viewHeight - y, x),
        // inside the swapped area set in onMeasure.
        if (rotateDegrees == 90f) {
            canvas.rotate(rotateDegrees, 0, 0);
            canvas.translate(0, -viewHeight);
        } else if (rotateDegrees == -90f) {
            canvas.rotate(rotateDegrees, 0, 0);
            canvas.translate(-viewWidth, 0);
        } else {
            // Other angles rotate about the centre of the unrotated area, so no translate is
            // needed.
            canvas.rotate(rotateDegrees, viewWidth / 2, viewHeight / 2);
        }
        drawable.setBounds(0, 0, viewWidth, viewHeight);
        drawable.draw(canvas);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = drawable.getMinimumHeight();
        viewWidth = drawable.getMinimumWidth();
        // For example, a 1000 px screen, a widthPercent of 20 and a 100x50 drawable give 200x100.
        if (widthPercent != 0f) {
            viewWidth = (int) (CarpenterTooKitTools.screenWidth * widthPercent * 1f / 100);
            viewHeight = (int) (1.0 * drawable.getMinimumHeight() / drawable.getMinimumWidth() * viewWidth);
        }
        // In both branches touchSlop is a third of the measured width, because the ±90 branch
        // swaps the sides; 200x100 gives 66 unrotated and 33 at 90 degrees.
        if (rotateDegrees == 90f || rotateDegrees == -90f) {
            this.touchSlop = viewHeight / 3;
            setMeasuredDimension(viewHeight, viewWidth);
        } else {
            this.touchSlop = viewWidth / 3;
            setMeasuredDimension(viewWidth, viewHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The rectangle is in parent coordinates, grown by touchSlop on every side; the
                // move check adds getLeft and getTop to the view-local event position so both are
                // in the same space.
                touchBounds = new Rect(getLeft() - touchSlop, getTop() - touchSlop, getRight() + touchSlop,
                        getBottom() + touchSlop);
                setPressedState(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setPressedState(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动的时候加一下容错率
                if (!touchBounds.contains(getLeft() + (int) event.getX(), getTop() + (int) event.getY())) {
                    // Leaving the enlarged area clears the pressed image and cancels any pending
                    // long press; later moves outside repeat this.
                    setPressedState(false);
                    cancelLongPress();
                }
                break;
        }
        // Every event still reaches View.onTouchEvent, which handles clicks and long presses for
        // the view.
        return super.onTouchEvent(event);
    }

}

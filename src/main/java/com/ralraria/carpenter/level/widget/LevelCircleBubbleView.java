/*
 * Draws the level bubble as a view whose size is tied to the screen width and the circle image's
 * aspect ratio. The constructor fixes the size, the scale and the centred bubble bounds once, and
 * reads an XML orientation that sets a one-time rotation animation run at the first layout.
 * setBubbleOffset turns an angle into a horizontal pixel shift, and onDraw clamps that shift and
 * draws the bubble. setBubbleStyle swaps the bubble image according to the phone pose.
 */
package com.ralraria.carpenter.level.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.ralraria.carpenter.level.util.DeviceOrientation;
import com.ralraria.carpenter.level.free.R;
import com.ralraria.carpenter.level.levelbar.CarpenterTooKitTools;
import com.ralraria.carpenter.level.levelbar.PhonePose;

public class LevelCircleBubbleView extends View {
    private final String attrNamespace = "http://com.ralraria.cn";
    private final int viewWidth;
    private final int viewHeight;
    private final int centerX;
    private final int centerY;
    private final int maxOffset;
    private int clampOffset;
    private float scale;
    /**
     * Read from XML in the constructor: 1, 2 and 3 select 0, 90 and -90 degrees, and when the
     * attribute is absent the default of 2 gives 90.
     */
    private int orientation = 2;
    private int bubbleOffset;
    private int bubbleTop;
    private int bubbleBottom;
    private int bubbleLeft;
    private int bubbleRight;
    private int lineTop;
    private int lineBottom;
    private int lineLeft;
    private int lineRight;
    private Drawable circleDrawable;
    private Drawable bubbleDrawable;
    private Drawable lineDrawable;
    private int rotationDegrees;
    private float lastAngle = -1.0F;

    private boolean needsRotation = true;
    Context context;

    private void animateRotation() {
        // Animates the view's rotation property from 0 to rotationDegrees with the animator's
        // default duration.
        ObjectAnimator.ofFloat(this, "rotation", 0.0F, rotationDegrees).start();
    }

    public LevelCircleBubbleView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        this.context = context;
        orientation = attributeset.getAttributeIntValue(attrNamespace, "orientation", 2);
        circleDrawable = context.getResources().getDrawable(R.drawable.level_circle);
        bubbleDrawable = context.getResources().getDrawable(R.drawable.level_bubble);
        lineDrawable = context.getResources().getDrawable(R.drawable.level_line);
        int circleWidth = circleDrawable.getIntrinsicWidth();
        int circleHeight = circleDrawable.getIntrinsicHeight();
        // Width is 94% of the static screen width read at construction, so that value must already
        // be set; height keeps the circle's aspect ratio. For example, a 1000 px screen and a
        // 400x200 circle give 940x470 with a scale of 2.35.
        viewWidth = (int) (0.94F * CarpenterTooKitTools.screenWidth);
        viewHeight = (int) (1F * ((float) circleHeight / circleWidth) * viewWidth);
        scale = viewWidth * 1.0F / circleWidth;
        // Any other orientation value leaves rotationDegrees at 0.
        switch (orientation) {
            case 1:
                rotationDegrees = 0;
                break;
            case 2:
                rotationDegrees = 90;
                break;
            case 3:
                rotationDegrees = -90;
                break;
        }
        // The bubble rectangle uses the same scale as the circle and is centred on the view;
        // onDraw only shifts it horizontally.
        int bubbleWidth = bubbleDrawable.getIntrinsicWidth();
        int scaledBubbleHeight = (int) (bubbleDrawable.getIntrinsicHeight() * scale);
        int scaledBubbleWidth = (int) (bubbleWidth * scale);
        int lineWidth = lineDrawable.getIntrinsicWidth();
        int scaledLineHeight = (int) (lineDrawable.getIntrinsicHeight() * scale);
        int scaledLineWidth = (int) (lineWidth * scale);
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        bubbleLeft = centerX - scaledBubbleWidth / 2;
        bubbleTop = centerY - scaledBubbleHeight / 2;
        bubbleRight = centerX + scaledBubbleWidth / 2;
        bubbleBottom = centerY + scaledBubbleHeight / 2;
        lineLeft = centerX - scaledLineWidth / 2;
        lineTop = centerY - scaledLineHeight / 2;
        lineRight = centerX + scaledLineWidth / 2;
        lineBottom = centerY + scaledLineHeight / 2;
        // The angle-to-pixel factor is the full view width, and the shift is limited to 20% of it.
        // For example, a width of 940 gives a clampOffset of 188, so an angle of 0.1 gives 94 px,
        // while 0.3 gives 282 and is clamped to 188 when drawn.
        maxOffset = viewWidth;
        clampOffset = (int) (viewWidth * 0.2F);
    }

    /**
     * The product is truncated toward zero, so an angle whose product is under one pixel leaves
     * the bubble centred; the clamp happens later, in onDraw.
     */
    public void setBubbleOffset(float angle) {
        bubbleOffset = (int) (maxOffset * angle);
        invalidate();
    }

    /**
     * Only the drawable changes, and the bounds stay those computed from the original bubble, so
     * the new image is stretched into them; any other pose keeps the current image.
     */
    public void setBubbleStyle(PhonePose face,
                               DeviceOrientation orientation) {
        if (face == PhonePose.Upright) {
            bubbleDrawable = context.getResources().getDrawable(R.drawable.level_thinbubble);
        } else if (face == PhonePose.UpsideDown) {
            bubbleDrawable = context.getResources().getDrawable(R.drawable.level_thinbubble_reverse);
        } else if (face == PhonePose.FaceUp) {
            bubbleDrawable = context.getResources().getDrawable(R.drawable.level_bubble);
        }
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The clamped value is written back into bubbleOffset, so the field holds it until the
        // next setBubbleOffset; only the horizontal bounds move, and the view's own rotation turns
        // that into vertical motion in the rotated orientations.
        bubbleOffset = Math.abs(bubbleOffset) < clampOffset ? bubbleOffset : bubbleOffset > 0 ? clampOffset
                : -clampOffset;
        bubbleDrawable.setBounds(bubbleLeft + bubbleOffset, bubbleTop, bubbleRight + bubbleOffset,
                bubbleBottom);
        bubbleDrawable.draw(canvas);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The flag makes the rotation start only on the first layout; running it on later layouts
        // would restart it from 0 degrees.
        if (needsRotation) {
            needsRotation = false;
            animateRotation();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, and the size fixed in the constructor is
        // reported every time.
        setMeasuredDimension(viewWidth, viewHeight);
    }
}

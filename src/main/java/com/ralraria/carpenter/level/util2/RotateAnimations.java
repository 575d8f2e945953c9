/*
 * Holds twelve view animations as static fields so any screen can start them without loading them
 * again. loadAnimations must run before any field is read, because each field stays null until
 * then.
 */
package com.ralraria.carpenter.level.util2;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralraria.carpenter.level.free.R;

/**
 * Load Animations
 */
public class RotateAnimations {
    /**
     * Rotation animations, with left and right pairs in visible and invisible variants, each read
     * from its own anim resource.
     */
    public static Animation rotateLandscape;
    public static Animation rotateLandscapeReverse;
    public static Animation rotateLeftInvisible;
    public static Animation rotateLeftVisible;
    public static Animation rotateRightInvisible;
    public static Animation rotateRightVisible;
    /**
     * Scale animations in plain, vertical and vertical-reverse variants, for both growing and
     * shrinking.
     */
    public static Animation scaleToBig;
    public static Animation scaleToBigVertical;
    public static Animation scaleToBigVerticalReverse;
    public static Animation scaleToSmall;
    public static Animation scaleToSmallVertical;
    public static Animation scaleToSmallVerticalReverse;

    /**
     * Each call builds fresh instances from the anim resources and replaces all twelve fields;
     * views already running an earlier instance keep that instance.
     */
    public static void loadAnimations(Context context) {
        rotateLandscape = AnimationUtils.loadAnimation(context, R.anim.rotate_landscape);
        rotateLandscapeReverse = AnimationUtils.loadAnimation(context, R.anim.rotate_landscapereverse);
        rotateLeftInvisible = AnimationUtils.loadAnimation(context, R.anim.rotate_left_invisible);
        rotateLeftVisible = AnimationUtils.loadAnimation(context, R.anim.rotate_left_visible);
        rotateRightInvisible = AnimationUtils.loadAnimation(context, R.anim.rotate_right_invisible);
        rotateRightVisible = AnimationUtils.loadAnimation(context, R.anim.rotate_right_visible);
        scaleToBig = AnimationUtils.loadAnimation(context, R.anim.scale_to_big);
        scaleToBigVertical = AnimationUtils.loadAnimation(context, R.anim.scale_to_big_vertical);
        scaleToBigVerticalReverse = AnimationUtils.loadAnimation(context, R.anim.scale_to_big_vertical_reverse);
        scaleToSmall = AnimationUtils.loadAnimation(context, R.anim.scale_to_small);
        scaleToSmallVertical = AnimationUtils.loadAnimation(context, R.anim.scale_to_small_vertical);
        scaleToSmallVerticalReverse = AnimationUtils.loadAnimation(context, R.anim.scale_to_small_vertical_reverse);
    }
}

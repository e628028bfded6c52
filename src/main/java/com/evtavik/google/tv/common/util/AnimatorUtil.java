/*
 * Builds linear ValueAnimators that drive a view's scale or rotation. Each factory sets the
 * duration and a linear interpolator, and attaches an update listener that copies the current
 * animated value onto the view. The animator is returned unstarted, so the caller must call
 * start(). A null view is tolerated: the animator still runs, but its listener skips the view.
 */
package com.evtavik.google.tv.common.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AnimatorUtil {
    /**
     * Only the horizontal scale changes. With a linear interpolator, animating from 1.0 to 1.2
     * over 200 ms gives 1.1 at 100 ms.
     */
    public static ValueAnimator makeWidthScaleAnimator(final View targetView, long duration, float scaleStart, float scaleEnd) {
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(scaleStart, scaleEnd);
        scaleAnimator.setDuration(duration);
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            if (null != targetView) {
                targetView.setScaleX(scale);
            }
        });
        return scaleAnimator;
    }
    public static ValueAnimator makeHeightScaleAnimator(final View targetView, long duration, float scaleStart, float scaleEnd) {
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(scaleStart, scaleEnd);
        scaleAnimator.setDuration(duration);
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            if (null != targetView) {
                targetView.setScaleY(scale);
            }
        });
        return scaleAnimator;
    }

    /**
     * Writes the same value to both X and Y, so the view scales uniformly about its pivot.
     */
    public static ValueAnimator makeScaleAnimator(final View targetView, long duration, float scaleStart, float scaleEnd) {
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(scaleStart, scaleEnd);
        scaleAnimator.setDuration(duration);
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            if (null != targetView) {
                targetView.setScaleX(scale);
                targetView.setScaleY(scale);
            }
        });
        return scaleAnimator;
    }

    /**
     * Uses ofInt, so the rotation moves in whole degrees and fractional angles are never set. For
     * example, 0 to 90 over 900 ms steps roughly one degree every 10 ms.
     */
    public static ValueAnimator makeRotationAnimator(final View targetView, long duration, int rotationStart, int rotationEnd) {
        ValueAnimator rotationAnimator = ValueAnimator.ofInt(rotationStart, rotationEnd);
        rotationAnimator.setDuration(duration);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.addUpdateListener(animation -> {
            int rotation = (int) animation.getAnimatedValue();
            if (null != targetView) {
                targetView.setRotation(rotation);
            }
        });
        return rotationAnimator;
    }

}

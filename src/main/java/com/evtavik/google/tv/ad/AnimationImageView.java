/*
 * A layout whose background, when it is an AnimationDrawable, animates only while the view is
 * attached to a window. setBackground records the drawable, and the attach and detach callbacks
 * start and stop it, with mIsAttached tracking which state applies.
 */
package com.evtavik.google.tv.ad;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AnimationImageView extends RelativeLayout {

    private AnimationDrawable mAnimationDrawable;
    private boolean mIsAttached;

    public AnimationImageView(Context context) {
        super(context);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Stops the previous animation before switching so it does not keep running. Any non-animated
     * background, including null, clears the reference.
     */
    private void updateAnimation(Drawable background) {
        if (mIsAttached && mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
        if (background instanceof AnimationDrawable) {
            mAnimationDrawable = (AnimationDrawable) background;
            if (mIsAttached) {
                mAnimationDrawable.start();
            }
        } else {
            mAnimationDrawable = null;
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);

        updateAnimation(background);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mAnimationDrawable != null) {
            mAnimationDrawable.start();
        }
        // The flag is set after starting here and cleared after stopping on detach, so
        // updateAnimation always sees the current attach state.
        mIsAttached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
        mIsAttached = false;
    }

    @Override
    protected void finalize() throws Throwable {

        clearAnimation();

        super.finalize();
    }
}

/*
 * Scales item views up when focused and back down when not, using one animator stored on each view
 * as a tag. Each handler call fetches or creates that animator and asks it to move a focus level
 * toward 1 or 0, either at once or over 180 ms. The level maps linearly to a scale between 1 and
 * the configured scale.
 */
package com.evtavik.google.tv.common.focus;

import android.animation.TimeAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.evtavik.google.tv.R;

public class FocusHighlightHelper implements FocusHighlightHandler {
    private static final int DURATION_MS = 180;
    private float mScaleIndex = 0;

    public FocusHighlightHelper(float scale) {
    	if (scale < 0) {
    	    mScaleIndex = 0;        // default
        }
        mScaleIndex = scale;
    }

    private float getScale() {
    	return mScaleIndex;
    }

	/**
	 * Animates the view's scale to match its focus state.
	 */
    @Override
    public void onItemFocused(View view, boolean hasFocus) {
	    // Also sets the view's selected state to hasFocus.
	    onItemFocused(view, hasFocus, true);
	}
	
	/**
	 * Animates the view's scale to match its focus state.
     *
     * @param view View to animate.
     * @param hasFocus true if the view has focus, false otherwise.
     * @param isSelected true to also set the view's selected state to hasFocus.
     */
	public void onItemFocused(View view, boolean hasFocus, boolean isSelected) {
		if (isSelected) {
			view.setSelected(hasFocus);
		}
	    getOrCreateAnimator(view).animateFocus(hasFocus, false);
	}
	
	/**
	 * Immediately scales down the view to normal size.
	 */
	@Override
	public void onInitializeView(View view) {
	    getOrCreateAnimator(view).animateFocus(false, true);
	}
	
	/**
	 * Immediately scales up view to selected size
	 */
	@Override
	public void onScaleUpView(View view) {
	    getOrCreateAnimator(view).animateFocus(true, true);
	}
	
    /**
     * The animator is cached under the focus_highlight tag, so a view keeps the scale of whichever
     * helper first touched it.
     */
    private FocusAnimator getOrCreateAnimator(View view) {
	    FocusAnimator animator = (FocusAnimator) view.getTag(R.id.focus_highlight);
	    if (animator == null) {
	        animator = new FocusAnimator(view, getScale(), DURATION_MS);
			view.setTag(R.id.focus_highlight, animator);
	    }
	    return animator;
    }
	
    static class FocusAnimator implements TimeAnimator.TimeListener {
        private final float mScaleDiff;
        private final int mDuration;
        private final View mView;
        private final TimeAnimator mAnimator = new TimeAnimator();
        private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
        /**
         * Focus level runs from 0 (normal size) to 1 (full scale); start and delta describe the
         * running animation.
         */
        private float mFocusLevel = 0;
        private float mFocusLevelStart;
        private float mFocusLevelDelta;
	
        FocusAnimator(View view, float scale, int duration) {
            mView = view;
            mDuration = duration;
            mScaleDiff = scale - 1;
            mAnimator.setTimeListener(this);
        }
	
        void animateFocus(boolean select, boolean immediate) {
            // Ending any running animation first leaves the level where it stopped, so a reversed
            // focus starts from there: at level 0.4, losing focus animates from 0.4 with delta
            // -0.4.
            endAnimation();
            final float end = select ? 1 : 0;
            if (immediate) {
                setFocusLevel(end);
            } else if (mFocusLevel != end) {
                mFocusLevelStart = mFocusLevel;
                mFocusLevelDelta = end - mFocusLevel;
                mAnimator.start();
            }
        }
	
        float getFocusLevel() {
            return mFocusLevel;
        }
	
        void setFocusLevel(float level) {
            mFocusLevel = level;
            // With scale 1.1 the difference is 0.1, so level 0.5 gives 1.05 on both axes.
            float scale = 1 + mScaleDiff * level;
            mView.setScaleX(scale);
            mView.setScaleY(scale);
        }
	
        void endAnimation() {
            mAnimator.end();
        }
	
        @Override
        public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
            float fraction;
            // After 180 ms the fraction is held at 1 and the animator is stopped, so the level
            // lands exactly on the target; at 90 ms the fraction is 0.5, which the
            // accelerate-decelerate curve maps to 0.5.
            if (totalTime >= mDuration) {
                fraction = 1;
                mAnimator.end();
            } else {
                fraction = (float) ((double) totalTime / mDuration);
            }
            if (mInterpolator != null) {
                fraction = mInterpolator.getInterpolation(fraction);
            }
            setFocusLevel(mFocusLevelStart + fraction * mFocusLevelDelta);
        }
    }
}

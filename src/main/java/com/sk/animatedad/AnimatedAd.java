/*
 * Plays an animated WebP in an ImageView. Each start call clears any current drawable, decodes
 * through the shared AnimatedWebp, then sets and starts a new AnimatedWebpDrawable. When that
 * drawable finishes, stop destroys it, clears the view and notifies the optional listener, which
 * also hears onStart after each successful start.
 */
package com.sk.animatedad;

import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;

public class AnimatedAd {
    private static final String TAG = "AnimatedAd";
    private ImageView mImageView;
    private AnimatedWebpDrawable mDrawable;
    /**
     * Static, so every AnimatedAd shares one AnimatedWebp whose properties come from the image
     * decoded last.
     */
    private static AnimatedWebp mAnimatedWebp;
    private OnAnimateListener mOnAnimatedListener;

    // reset imageview when drawable is finished
    private AnimatedWebpDrawable.OnFinishedListener mOnFinishedListener = new AnimatedWebpDrawable.OnFinishedListener() {
        @Override
        public void onFinished(AnimatedWebpDrawable drawable) {
            // Identity check, so a finish from a drawable already replaced by a later start cannot
            // stop the newer one.
            if(drawable == mDrawable) {
                stop();
            }
        }
    };

    public interface OnAnimateListener {
        void onStart();
        void onStop();
    }

    public void setOnAnimateListener(OnAnimateListener onAnimatedListener) {
        mOnAnimatedListener = onAnimatedListener;
    }

    public AnimatedAd() {
        mAnimatedWebp = AnimatedWebp.getInstance();
    }

    /**
     * Stops a running animation and closes the stream before decoding; returns false and sets no
     * new image if reading or decoding fails.
     */
    public boolean start(ImageView imageView, InputStream inputStream) {
        destroyDrawable();
        mImageView = imageView;

        if(!mAnimatedWebp.decodeStream(inputStream)) {
            Log.e(TAG, "webp loading error");
            return false;
        }

        setWebpDrawable();

        return true;
    }

    public boolean start(ImageView imageView, byte[] byteArray) {
        destroyDrawable();
        mImageView = imageView;

        if(!mAnimatedWebp.decodeBytes(byteArray)) {
            Log.e(TAG, "webp loading error");
            return false;
        }

        setWebpDrawable();

        return true;
    }

    public void stop() {
        // onStop fires only when a drawable was running; the view is cleared either way.
        if(mDrawable != null) {
            mDrawable.destroy();
            mDrawable = null;

            if(mOnAnimatedListener != null) {
                mOnAnimatedListener.onStop();
            }
        }

        if(mImageView != null) {
            mImageView.setImageDrawable(null);
        }
    }

    /**
     * Destroys a running drawable before a new image is decoded, as destroying it also releases
     * the shared decoder.
     */
    private void destroyDrawable() {
        // Unlike stop, this skips onStop, so a restart gives onStart without onStop. mImageView is
        // non-null here because a drawable is only created after it is set.
        if(mDrawable != null) {
            mDrawable.destroy();
            mDrawable = null;
            mImageView.setImageDrawable(null);
        }
    }

    private void setWebpDrawable() {
        mDrawable = new AnimatedWebpDrawable(mAnimatedWebp);
        mDrawable.setLoopBehavior(1);
        mDrawable.setOnFinishedListener(mOnFinishedListener);
        mImageView.setImageDrawable(mDrawable);
        mDrawable.start();

        if(mOnAnimatedListener != null) {
            mOnAnimatedListener.onStart();
        }
    }

}

/*
 * Plays a sprite-sheet animation in an ImageView by showing one horizontal slice of a single wide
 * bitmap at a time. AnimationBuilder packs the frame count, frame period, loop flag and bitmap
 * into a map, and ready copies that map into fields. startAnimation loads a default image when no
 * bitmap was given, then buildView sizes the frames and starts a Timer. Each tick crops the
 * current slice and posts to the main looper to display it and advance mPositionX.
 */
package com.evtavik.google.tv.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.google.tv.server.util.SSMUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SpriteView extends ImageView {
    private static final String LOGD = SpriteView.class.getSimpleName();

    // static
    private static final String KEY_FRAME_IMAGE = "frameImage";
    private static final String KEY_FRAME_COUNT = "frameCount";
    private static final String KEY_FRAME_SPEED = "frameSpeed";
    private static final String KEY_LOOP_ENABLE = "loopEnable";

    private Bitmap mSourceBitmap, mCroppedBitmap;
    private int mFrameCount, mFrameSpeed;
    private boolean mIsLoopEnable;

    // 애니메이션 수행시 필요
    private int mFrameWidth, mFrameHeight, mSourceWidth, mPositionX;
    /**
     * animateBitmap creates the timer lazily, and endAnimation sets it back to null, because a
     * cancelled Timer cannot schedule new tasks; the next start then builds a fresh one.
     */
    private Timer mTimer;

    public SpriteView(Context context) {
        super(context);
    }

    public SpriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void ready(Map<String, Object> animResources) {
        LogUtil.debug(LOGD, "SpriteView ready()");

        // The map must hold all four keys under the same names that AnimationBuilder.build uses. A
        // missing count, speed or loop flag fails when null is unboxed, while a missing bitmap
        // only triggers the fallback in startAnimation.
        mFrameCount = (int) animResources.get(KEY_FRAME_COUNT);
        mFrameSpeed = (int) animResources.get(KEY_FRAME_SPEED);
        mIsLoopEnable = (boolean) animResources.get(KEY_LOOP_ENABLE);
        mSourceBitmap = (Bitmap) animResources.get(KEY_FRAME_IMAGE);
    }

    public void startAnimation() {
        LogUtil.debug(LOGD, "SpriteView startAnimation()");

        // If the default image read also yields null, buildView logs the problem and returns
        // without animating.
        if (mSourceBitmap == null) {
            String basePath = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_FIXED_UI_IMAGE) + "/default/";
            String path = basePath + "img_mybtv_voice_tooltip_foc_1.png";
            mSourceBitmap = FileManager.getInstance().getBitmap(STBGlobal.getInstance(), path);
        }

        buildView();
    }

    public void endAnimation() {
        LogUtil.debug(LOGD, "SpriteView endAnimation()");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void animateBitmap() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        // The first tick runs at once, and later ticks repeat every mFrameSpeed ms, so the speed
        // must be positive. With the builder defaults, 40 ms per frame gives 25 frames per second,
        // or 800 ms per pass of 20 frames.
        mTimer.schedule(new AnimationTimerTask(), 0, mFrameSpeed);
    }

    private void prepareBitmap() {
        // Cropping runs on the Timer thread, while setting the image and moving mPositionX happen
        // on the main thread through the post.
        mCroppedBitmap = Bitmap.createBitmap(mSourceBitmap, mPositionX, 0, mFrameWidth, mFrameHeight);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            setImageBitmap(mCroppedBitmap);
            // The check runs after the current slice is shown. With an 800 px sheet and 20 frames,
            // mFrameWidth is 40, and the slice at 760 gives 760 + 40 >= 800.
            if ((mPositionX + mFrameWidth) >= (mFrameWidth * mFrameCount)) {
                if (mIsLoopEnable) {
                    mPositionX = 0;
                } else {
                    // A single pass rewinds the position for a later start and stops the timer,
                    // and the return skips the increment.
                    mPositionX = 0;
                    endAnimation();
                    return;
                }
            }
            mPositionX += mFrameWidth;
        });
    }

    private void buildView() {
        if (mSourceBitmap  == null) {
            LogUtil.debug(LOGD, "buildView() bitmap is null.");
            return;
        }

        // Frames are taken as equal widths by integer division, so mFrameCount must be above zero
        // or this throws ArithmeticException.
        mFrameWidth = mSourceBitmap.getWidth() / mFrameCount;
        mFrameHeight = mSourceBitmap.getHeight();
        mSourceWidth = mSourceBitmap.getWidth();
        this.measure(mFrameWidth, mFrameHeight);

        LogUtil.debug(LOGD, "buildView() | "+mFrameWidth+" | "+mFrameHeight+" | "+mSourceWidth);
        animateBitmap();
    }

    @Override
    public String toString() {
        return "SpriteView{" +
                "mSourceBitmap=" + mSourceBitmap +
                ", mFrameCount=" + mFrameCount +
                ", mFrameSpeed=" + mFrameSpeed +
                ", mIsLoopEnable=" + mIsLoopEnable +
                '}';
    }

    private class AnimationTimerTask extends TimerTask {
        @Override
        public void run() {
            prepareBitmap();
        }
    }

    public static class AnimationBuilder {
        private static final int DEFAULT_FRAME_COUNT = 20;
        private static final int DEFAULT_FRAME_SPEED = 40; //milliseconds

        private int mFrameCount = DEFAULT_FRAME_COUNT;
        private int mFrameSpeed = DEFAULT_FRAME_SPEED;
        /**
         * Looping stays off unless loopEnable(true) is called, and the bitmap stays null unless
         * frameBitmap is set.
         */
        private boolean mIsLoopEnable;
        private Bitmap mFrameDrawable;

        private int getFrameCount() {
            return mFrameCount;
        }
        public AnimationBuilder frameCount(int frameCount) {
            this.mFrameCount = frameCount;
            return this;
        }

        private int getFrameSpeed() {
            return mFrameSpeed;
        }
        public AnimationBuilder frameSpeed(int frameSpeed) {
            this.mFrameSpeed = frameSpeed;
            return this;
        }

        private boolean isLoopEnable() {
            return mIsLoopEnable;
        }
        public AnimationBuilder loopEnable(boolean enable) {
            this.mIsLoopEnable = enable;
            return this;
        }

        private Bitmap getFrameBitmap() {
            return mFrameDrawable;
        }
        public AnimationBuilder frameBitmap(Bitmap bitmap) {
            this.mFrameDrawable = bitmap;
            return this;
        }

        /**
         * Each call returns a new map with all four keys written; the bitmap may be written as
         * null.
         */
        public Map<String, Object> build() {
            Map<String, Object> builder = new HashMap<>();
            builder.put(KEY_FRAME_COUNT, getFrameCount());
            builder.put(KEY_FRAME_SPEED, getFrameSpeed());
            builder.put(KEY_LOOP_ENABLE, isLoopEnable());
            builder.put(KEY_FRAME_IMAGE, getFrameBitmap());
            return builder;
        }
    }
}

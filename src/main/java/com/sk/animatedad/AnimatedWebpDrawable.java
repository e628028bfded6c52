/*
 * Plays an animated WebP as a Drawable by double-buffering two ARGB_8888 bitmaps. A background
 * HandlerThread, shared by every instance, decodes the next frame into the back bitmap through the
 * native decoder. It then schedules this drawable's run() for the frame's due time; run() marks
 * the frame ready and invalidates, and draw() swaps front and back and posts the next decode.
 * Fields shared with the decoding thread are guarded by mLock, and a negative mNextFrameToDecode
 * means stopped. destroy() waits out a running decode before releasing both bitmaps and the native
 * decoder.
 */
package com.sk.animatedad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

/**
 * Implements Runnable so it can hand itself to scheduleSelf as the frame-due callback.
 */
public class AnimatedWebpDrawable extends Drawable implements Animatable, Runnable {
    private static final String TAG = "AnimatedWebpDrawable";
    private static final boolean DEBUG = false;

    /**
     * Supplies the two frame buffers: each acquired bitmap must be at least minWidth by minHeight
     * and ARGB_8888 or the constructor throws, and destroy hands each back through releaseBitmap.
     */
    public interface BitmapProvider {
        Bitmap acquireBitmap(int minWidth, int minHeight);
        void releaseBitmap(Bitmap bitmap);
    }

    /**
     * Decode/swap states in order; 0 means idle with no decode pending.
     */
    private static final int STATE_SCHEDULED = 1;
    private static final int STATE_DECODING = 2;
    private static final int STATE_WAITING_TO_SWAP = 3;
    private static final int STATE_READY_TO_SWAP = 4;
    private int mState;
    /**
     * Lazily created once for all instances, so decodes of different drawables run one after
     * another on this thread.
     */
    private static HandlerThread sDecodingThread;
    private static Handler sDecodingThreadHandler;
    private static final Object sLock = new Object();
    /**
     * Uptime in ms when the decoded back frame may be shown, computed as mLastSwap plus the
     * frame's delay.
     */
    private long mNextSwap;
    private long mLastSwap;
    private final AnimatedWebp mAnimatedWebp;
    private final BitmapProvider mBitmapProvider;
    private final Rect mSrcRect;
    private final Paint mPaint;
    private Bitmap mFrontBitmap;
    private Bitmap mBackBitmap;
    private int mCurrentLoop;
    /**
     * Index of the frame most recently scheduled for decoding; -1 means stopped, which isRunning
     * checks.
     */
    private int mNextFrameToDecode;
    private OnFinishedListener mOnFinishedListener;
    /**
     * LOOP_ONCE ends after one pass, LOOP_INF never ends, LOOP_DEFAULT uses the file's default
     * loop count.
     */
    public static final int LOOP_INF = 2;
    public static final int LOOP_ONCE = 1;
    public static final int LOOP_DEFAULT = 3;
    private final Object mLock = new Object();
    private boolean mDestroyed = false;
    private boolean mDestroying = false;
    private int mLoopBehavior = LOOP_DEFAULT;

    /**
     * Locked on sLock so two constructors running at once still create a single thread.
     */
    private static void initializeDecodingThread() {
        synchronized (sLock) {
            if (sDecodingThread != null) {
                return;
            }

            sDecodingThread = new HandlerThread("AnimatedWebp decoding thread",
                    Process.THREAD_PRIORITY_BACKGROUND);
            sDecodingThread.start();
            sDecodingThreadHandler = new Handler(sDecodingThread.getLooper());
        }
    }

    public void setOnFinishedListener(OnFinishedListener listener) {
        mOnFinishedListener = listener;
    }

    public void setLoopBehavior(int loopBehavior) {
        mLoopBehavior = loopBehavior;
    }

    private Runnable mDecodeRunnable = new Runnable() {
        @Override
        public void run() {
            int frameToDecode;
            Bitmap backBitmap;
            long delay;

            // Index and buffer are copied under the lock, and the decode itself runs outside it so
            // draw() is not blocked meanwhile.
            synchronized (mLock) {
                if (mDestroyed || mDestroying) {
                    return;
                }

                frameToDecode = mNextFrameToDecode;

                // A negative index here means the drawable was stopped after this decode was
                // posted, so it returns to idle.
                if (frameToDecode < 0) {
                    mState = 0;
                    return;
                }

                backBitmap = mBackBitmap;
                mState = STATE_DECODING;
            }

            System.currentTimeMillis();
            delay = getFrame(frameToDecode, backBitmap, frameToDecode - 2);

            synchronized (mLock) {
                // stopped or state changed while decoding: drop the result
                if (mNextFrameToDecode < 0 || mState != STATE_DECODING) {
                    // If start() re-scheduled in the meantime the state is SCHEDULED; it is left
                    // alone so the queued decode still runs.
                    if (mState == STATE_DECODING) {
                        mState = 0;
                    }
                    return;
                }

                // Example: last swap at 1000 ms and a frame delay of 80 gives a swap due at 1080
                // ms.
                mNextSwap = delay + mLastSwap;
                mState = STATE_WAITING_TO_SWAP;
            }

            scheduleSelf(AnimatedWebpDrawable.this, mNextSwap);
        }
    };

    /**
     * Posted with scheduleSelf so the listener runs through the drawable's callback, outside
     * draw()'s lock.
     */
    private Runnable mCallbackRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOnFinishedListener != null) {
                mOnFinishedListener.onFinished(AnimatedWebpDrawable.this);
            }
        }
    };

    public long getFrame(int frameToDecode, Bitmap backBitmap, int lastIndex) {
        if (backBitmap == null || backBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("Bitmap passed must be non-null and ARGB_8888");
        }

        return AnimatedWebp.nativeGetFrame(frameToDecode, backBitmap, lastIndex);
    }

    public AnimatedWebpDrawable(AnimatedWebp animatedWebp, BitmapProvider bitmapProvider) {
        if (animatedWebp == null || bitmapProvider == null) {
            throw new IllegalArgumentException();
        }

        mAnimatedWebp = animatedWebp;
        final int width = mAnimatedWebp.getWidth();
        final int height = mAnimatedWebp.getHeight();
        mBitmapProvider = bitmapProvider;
        mFrontBitmap = acquireAndValidateBitmap(bitmapProvider, width, height);
        mBackBitmap = acquireAndValidateBitmap(bitmapProvider, width, height);

        mSrcRect = new Rect(0, 0, width, height);
        mPaint = new Paint();
        mPaint.setFilterBitmap(true);
        mLastSwap = 0;
        mNextFrameToDecode = -1;

        // Frame 0 is decoded into the front buffer right away so the first draw shows an image
        // before start().
        getFrame(0, mFrontBitmap, -1);
        initializeDecodingThread();
    }

    private static Bitmap acquireAndValidateBitmap(BitmapProvider bitmapProvider,
                                                   int width, int height) {
        final Bitmap bitmap = bitmapProvider.acquireBitmap(width, height);
        if (bitmap.getWidth() < width || bitmap.getHeight() < height
                || bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("Invalid bitmap provided");
        }
        return bitmap;
    }

    private static BitmapProvider sAllocatingBitmapProvider = new BitmapProvider() {
        @Override
        public Bitmap acquireBitmap(int minWidth, int minHeight) {
            return Bitmap.createBitmap(minWidth, minHeight, Bitmap.Config.ARGB_8888);
        }

        @Override
        public void releaseBitmap(Bitmap bitmap) {
            bitmap.recycle();
        }
    };

    public AnimatedWebpDrawable(AnimatedWebp animatedWebp) {
        this(animatedWebp, sAllocatingBitmapProvider);
    }

    private void checkDestroyedLocked() {
        if (mDestroyed) {
            throw new IllegalStateException("Cannot perform operation on recycled drawable");
        }
    }

    public boolean isDestroyed() {
        synchronized (mLock) {
            return mDestroyed;
        }
    }

    public void destroy() {
        // A second call during or after teardown only logs and returns.
        if (mDestroyed || mDestroying) {
            Log.i(TAG, "already destroyed");
            return;
        }

        synchronized (mLock) {
            // Setting this under the lock makes a still-queued decode return without touching the
            // bitmaps.
            mDestroying = true;
        }

        // wait for a running decode to finish before releasing its bitmaps
        while (isDecoding()) {
            SystemClock.sleep(20);
        }

        destroy(mBitmapProvider);
        AnimatedWebp.nativeDestroyWebPDecoder();
        mDestroying = false;
    }

    private boolean isDecoding() {
        synchronized (mLock) {
            return mState == STATE_DECODING;
        }
    }

    private void destroy(BitmapProvider bitmapProvider) {
        if (bitmapProvider == null) {
            throw new IllegalStateException("BitmapProvider must be non-null");
        }

        final Bitmap frontBitmap;
        final Bitmap backBitmap;

        // The buffers are detached under the lock and released outside it; a second call throws
        // from checkDestroyedLocked.
        synchronized (mLock) {
            checkDestroyedLocked();
            frontBitmap = mFrontBitmap;
            backBitmap = mBackBitmap;
            mFrontBitmap = null;
            mBackBitmap = null;
            mDestroyed = true;
        }

        bitmapProvider.releaseBitmap(frontBitmap);
        bitmapProvider.releaseBitmap(backBitmap);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (!mDestroyed) {
                destroy();
            }
        } finally {
            super.finalize();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        synchronized (mLock) {
            checkDestroyedLocked();

            // A due frame is promoted here too, so a redraw triggered by something other than
            // run() can still show it.
            if (mState == STATE_WAITING_TO_SWAP) {
                if (mNextSwap - SystemClock.uptimeMillis() <= 0) {
                    mState = STATE_READY_TO_SWAP;
                }
            }

            if (isRunning() && mState == STATE_READY_TO_SWAP) {
                Bitmap temp = mBackBitmap;
                mBackBitmap = mFrontBitmap;
                mFrontBitmap = temp;
                mLastSwap = SystemClock.uptimeMillis();
                int nextFrameToDecode = mNextFrameToDecode;

                boolean decode = true;

                // The frame just swapped in is the last one, so a pass has finished. Example: 10
                // frames, index 9 raises mCurrentLoop; with LOOP_DEFAULT and a default loop count
                // of 2, the second pass stops. A default count of 0 never equals the incremented
                // counter, so playback continues.
                if (nextFrameToDecode == mAnimatedWebp.getFrameCount() - 1) {
                    ++mCurrentLoop;
                    decode = mLoopBehavior == LOOP_DEFAULT ?
                            mCurrentLoop != mAnimatedWebp.getDefaultLoopCount() :
                            mLoopBehavior == LOOP_ONCE ?
                                    mCurrentLoop != 1 :
                                    true;
                }

                if (decode) {
                    scheduleDecodeLocked();
                } else {
                    // Posts the finished listener instead of decoding another frame, and stops
                    // the animation so no further swap happens.
                    mNextFrameToDecode = -1;
                    scheduleSelf(mCallbackRunnable, 0);
                }
            }
        }
        // Drawn outside the lock, scaling the image-sized source rectangle to the current bounds.
        canvas.drawBitmap(mFrontBitmap, mSrcRect, getBounds(), mPaint);
    }

    private void scheduleDecodeLocked() {
        mState = STATE_SCHEDULED;
        // Wraps to the first frame: with 10 frames, 9 becomes 0, and -1 at start becomes 0.
        mNextFrameToDecode = (mNextFrameToDecode + 1) % mAnimatedWebp.getFrameCount();
        sDecodingThreadHandler.post(mDecodeRunnable);
    }

    @Override
    public void run() {
        synchronized (mLock) {
            // Ignores a callback that arrives after a stop or after draw() has already promoted
            // the frame.
            if (mState != STATE_WAITING_TO_SWAP || mNextFrameToDecode < 0) {
                return;
            }
            mState = STATE_READY_TO_SWAP;
        }

        invalidateSelf();
    }

    @Override
    public void start() {
        if (!isRunning()) {
            synchronized (mLock) {
                checkDestroyedLocked();

                // A decode is already queued, so setting the index to 0 makes that queued runnable
                // decode frame 0 instead of posting another.
                if (mState == STATE_SCHEDULED) {
                    mCurrentLoop = 0;
                    mNextFrameToDecode = 0;
                    return;
                }

                mCurrentLoop = 0;
                scheduleDecodeLocked();
            }
        }
    }

    @Override
    public void stop() {
        if (isRunning()) {
            // Goes through the overridden unscheduleSelf, which both marks the animation stopped
            // and drops a pending run() callback.
            unscheduleSelf(this);
        }
    }

    @Override
    public boolean isRunning() {
        synchronized (mLock) {
            return mNextFrameToDecode > -1 && !mDestroyed;
        }
    }

    @Override
    public void unscheduleSelf(Runnable what) {
        synchronized (mLock) {
            // Clearing the index here means any unschedule of this drawable also stops the
            // animation.
            mNextFrameToDecode = -1;
        }
        super.unscheduleSelf(what);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);

        // Hiding stops playback; showing again with restart or a visibility change restarts from
        // frame 0 and loop 0.
        if (!visible) {
            stop();
        } else if (restart || changed) {
            stop();
            start();
        }
        return changed;
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        mPaint.setFilterBitmap(filter);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getIntrinsicWidth() {
        return mAnimatedWebp.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mAnimatedWebp.getHeight();
    }

    @Override
    public int getOpacity() {
        return mAnimatedWebp.isOpaque() ? PixelFormat.OPAQUE : PixelFormat.TRANSPARENT;
    }

    public interface OnFinishedListener {
        public void onFinished(AnimatedWebpDrawable drawable);
    }

}

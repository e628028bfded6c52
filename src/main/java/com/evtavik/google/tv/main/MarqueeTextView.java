/*
 * Scrolls one line of text horizontally inside a fixed box when the measured text is at least as
 * wide as the box. The outer ViewGroup lays its single child, an inner ScrollTextView, at the
 * origin with the size given to setSize, and show measures the text and derives a scroll duration
 * from the overflow times mSpeed. start and restart drive the inner view's Scroller, which moves
 * the text linearly over time. A main-looper Handler delays the start by getStartDelay and later
 * sets an ended flag when the scroll should be done. remainingTime reads the current scroll offset
 * to estimate how much time is left.
 */
package com.evtavik.google.tv.main;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.FontManager;

import java.util.Locale;

public class MarqueeTextView extends ViewGroup {
    private final String LOGD = "MarqueeTextView";

    private ScrollTextView mTextHorizontalView;

    /**
     * Set by show and cleared by stopAnimation, which does nothing while it is false.
     */
    private boolean mIsRunning = false;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Scroll time in ms, which is the overflow in pixels times mSpeed, or 0 when the text fits.
     */
    private int mDuration = 0;
    /**
     * Milliseconds per pixel of scroll, multiplied into mDuration.
     */
    private int mSpeed = 0;
    private int mTextWidth = 0;

    /**
     * When true, a width change in onSizeChanged is passed to setSize, and if activate is also
     * true, restart follows.
     */
    private boolean autoResize = false;
    private boolean activate = true;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public void setAutoResize(boolean autoResize) {
        this.autoResize = autoResize;
    }

    public void setActivate(boolean activate) {
        this.activate = activate;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtil.info(LOGD, String.format(Locale.getDefault(), "onLayout changed: %b, width: %d, left: %d, top: %d, right: %d, bottom: %d", changed, (r - l), l, t, r, b));
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (View.GONE != child.getVisibility()) {
                // The child is placed at the origin with the size from setSize, not from l, t, r,
                // b, so it gets no area until setSize has been called.
                child.layout(0, 0, 0 + mWidth, 0 + mHeight);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // call super method
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (View.GONE != child.getVisibility()) {
                child.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        boolean widthChanged = w != oldw;
        // Only width changes count; a change in height alone is ignored even when autoResize is
        // on.
        if (autoResize && widthChanged) {
            setSize(w, h);
            if (!activate) {
                return;
            }
            restart();
        }
    }

    private void init() {
        LogUtil.info(LOGD, "init");

        mTextHorizontalView = new ScrollTextView(getContext());
        mTextHorizontalView.setSingleLine(true); // 한 줄 제한
        mTextHorizontalView.setGravity(Gravity.CENTER_VERTICAL); // 수직 중앙정렬
        // setSize later replaces these params with fixed pixel sizes.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTextHorizontalView.setLayoutParams(layoutParams);

        addView(mTextHorizontalView);
    }

    public void setSize(int w, int h) {
        LogUtil.info(LOGD, String.format(Locale.getDefault(), "setSize width: %d, height: %d", w, h));
        mWidth = w;
        mHeight = h;

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mWidth, mHeight);
        mTextHorizontalView.setLayoutParams(layoutParams);
    }

    public void show(String text, int textColor, int textSize, int speed) {
        LogUtil.info(LOGD, String.format(Locale.getDefault(),"show text: %s, color: %d, size: %d, speed: %d", text,textColor,textSize,speed));
        mSpeed = speed;
        // Stopping first cancels any delayed start and end callbacks still pending from an earlier
        // text.
        mTextHorizontalView.stop();
        mIsRunning = true;
        mDuration = 0;

        // apply text style
        mTextHorizontalView.setTextColor(textColor);
        mTextHorizontalView.setTextSize(textSize);
        mTextHorizontalView.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold));

        // Resetting the offset makes the new text begin at its left edge.
        mTextHorizontalView.scrollTo(0, 0);
        mTextHorizontalView.setText(text);

        Paint paint = mTextHorizontalView.getPaint();
        Rect bounds = new Rect();
        // The width comes from the text's pixel bounds using the size and typeface set just above,
        // so those calls must come first. text must not be null here.
        paint.getTextBounds(text, 0, text.length(), bounds);
        mTextWidth = bounds.width();

        // Example: a 300 px box, 500 px of text and speed 10 give dx 205 and mDuration 2050 ms.
        // Equal widths still scroll 5 px, and when the text fits, mDuration stays 0.
        if (mWidth <= mTextWidth) {
            mDuration = calculateDx() * mSpeed;
        }
    }

    /**
     * Scroll distance is the text's overflow past the box plus 5 px, and it is negative when the
     * text fits.
     */
    public int calculateDx() {
        return mTextWidth - mWidth + 5; // 여유 버퍼 5px
    }


    public void resetScroll() {
        mTextHorizontalView.stop();
        mTextHorizontalView.scrollTo(0, 0);
        mTextHorizontalView.resetEnded();
    }

    /**
     * Unlike restart, this always begins at x 0 after the start delay, because startNow is false.
     */
    public void start() {
        if (!activate) {
            return;
        }
        if (mWidth <= mTextWidth) {
            int dx = calculateDx();
            mTextHorizontalView.start(false, 0, 0, dx, 0, getDuration());
        }
    }

    // 가장 최신의 위치를 기점으로 스크롤
    public void restart() {
        if (!activate) {
            return;
        }
        int curX;
        int dx;
        // ended is true before any scroll, after resetEnded, and once the end callback fires; stop
        // sets it false, so right after show this is false.
        boolean ended = mTextHorizontalView.ended();
        // Unlike start, equal widths count as fitting here, and nothing scrolls.
        if (mWidth >= mTextWidth) {
            LogUtil.info(LOGD, "restart ignore.");
        } else {
            LogUtil.info(LOGD, "restart. ended: " + ended + ", width: " + mWidth + ", textWidth: " + mTextWidth);
            boolean startNow = true;
            // If not ended, scrolling resumes from the current offset over the rest of the
            // distance. E.g. curX 100 of dx 205 leaves 105 px, or 1050 ms at speed 10. At curX 0
            // the usual start delay applies.
            if (!ended) {
                mTextHorizontalView.stop();
                curX = mTextHorizontalView.getScrollX();
                dx = calculateDx() - curX;
                mDuration = mSpeed * dx;
                if (curX == 0) {
                    startNow = false;
                } else {
                    startNow = true;
                }
            } else {
                // If ended, the scroll restarts at the far end with no distance and zero duration,
                // so the text stays scrolled to its end.
                curX = calculateDx();
                dx = 0;
                mDuration = 0;
            }
            // dx goes negative when the offset is past the new overflow, for example after the box
            // widens, and then no scroll is started.
            if (dx < 0) {
                LogUtil.info(LOGD, "restart ignore. ended: " + ended + ", dx: " + dx + ", curX: " + curX + ", width: " + mWidth + ", textWidth: " + mTextWidth);
            } else {
                mTextHorizontalView.start(startNow, curX, 0, dx, 0, getDuration());
                LogUtil.info(LOGD, "restart. ended: " + ended + ", curx: " + curX + ", dx: " + dx + ", mTextWidth: " + mTextWidth);
            }
        }
    }

    public int getDuration() {
        return mDuration;
    }

    public void stopAnimation() {
        LogUtil.debug(LOGD, "stopAnimation called");
        if (!mIsRunning) {
            return;
        }
        mIsRunning = false;
        mTextHorizontalView.stop();
        mTextHorizontalView.resetEnded();
    }

    public void initScroll() {
        LogUtil.debug(LOGD, "initScroll called");

        mTextHorizontalView.scrollTo(0, 0);
        mTextHorizontalView.resetEnded();
        invalidate();
    }

    public int getTextWidth() {
        if (mWidth >= mTextWidth) {
            return mTextWidth;
        } else {
            return mWidth;
        }
    }

    public int remainingTime() {
        int remainingTime = 0;
        try {
            int duration = getDuration();
            float curX = mTextHorizontalView.getScrollX();
            // The full duration returned at x 0 does not include the start delay.
            if (duration <= 0) {
                return 0;
            } else if (curX <= 0) {
                remainingTime = duration;
            } else {
                // Linear interpolator makes time proportional to distance, e.g. curX 100 of dx 205
                // at speed 10 leaves about 1050 ms.
                remainingTime = (int) ((calculateDx() - curX) * mSpeed);
            }
            LogUtil.info(LOGD, "remainingTime: " + remainingTime + ", curX: " + curX);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.info(LOGD, "remainingTime exception.");
        }
        return remainingTime;
    }

    /**
     * Fixed delay in ms before a scroll that starts from x 0. start always uses it, and restart
     * uses it when the text is still at 0.
     */
    public int getStartDelay() {
        return 1000;
    }

    private class ScrollTextView extends AppCompatTextView {
        /**
         * Runs the delayed start and end callbacks on the main thread; each start and stop first
         * clears all pending ones.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        /**
         * True until a scroll starts. stop sets it false, and the end callback and resetEnded set
         * it true.
         */
        private boolean ended = true;
        private final Scroller mScroller;

        public boolean ended() {
            return ended;
        }

        public void resetEnded() {
            ended = true;
        }

        public ScrollTextView(Context context) {
            super(context);

            this.mScroller = new Scroller(getContext(), new LinearInterpolator());
            // Installing the Scroller lets computeScroll below move the offset frame by frame.
            setScroller(mScroller);
        }

        @Override
        public void computeScroll() {
            super.computeScroll();
            // While the Scroller is still moving, its position is copied and another draw is
            // requested, so computeScroll runs again on the next frame.
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                invalidate();
            }
        }

        public void start(Boolean startNow, int fromX, int fromY, int dx, int dy, int duration) {
            LogUtil.info(LOGD, "ScrollTextView start. startNow: " + startNow + ", duration: " + duration + ", dx: " + dx);
            // Clearing first keeps an earlier end callback from marking this new scroll as ended
            // too soon.
            mHandler.removeCallbacksAndMessages(null);
            ended = false;
            Runnable runnable = () -> {
                mScroller.startScroll(fromX, fromY, dx, dy, duration);
                invalidate();
                LogUtil.info(LOGD, "ScrollTextView startScroll. " + mScroller.isFinished() + ", finalX: " + mScroller.getFinalX());
            };
            Runnable end = () -> {
                LogUtil.info(LOGD, "ScrollTextView ended.");
                ended = true;
            };
            // ended is set by a timer at the expected finish time rather than by the Scroller
            // itself.
            if (startNow) {
                runnable.run();
                mHandler.postDelayed(end, duration);
            } else {
                mHandler.postDelayed(runnable, getStartDelay());
                mHandler.postDelayed(end, getStartDelay() + duration);
            }
        }

        public void stop() {
            LogUtil.info(LOGD, "ScrollTextView stop. scrollX: " + getScrollX());
            // With ended false, a restart after stop treats the text as mid-scroll and resumes
            // from the current offset.
            ended = false;
            mScroller.forceFinished(true);
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}

/*
 * Horizontal scroller that slides a long TextView left 2 px per step at 30 ms intervals and
 * reports progress through MarqueeListener. startMarqueeView waits 5 s, then starts the loop if
 * the text is wider than the view's inner width, or else reports finished at once. The loop keeps
 * scrolling until the text's right edge is within 10 px of the visible edge, then idles for more
 * than 160 ticks before calling onMarqueeFinished. stopMarqueeView sets a stop flag and clears
 * pending callbacks on mHandler.
 */
package com.evtavik.google.tv.popupFragment;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.evtavik.google.tv.common.util.LogUtil;

public class MarqueeView extends HorizontalScrollView {

    private static final String LOGD = "MarqueeView";

    private boolean mForceStop;
    private TextView mMarqueeTextView;
    private MarqueeListener mMarqueeListener;
    /**
     * Bound to the thread that builds the view; the delayed start and the tick loop run on it,
     * while each scroll step goes through View.post.
     */
    private Handler mHandler = new Handler();

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSmoothScrollingEnabled(true);
    }

    /**
     * Does nothing until a TextView has been set, and ignores null text.
     */
    public void setMarqueeText(String text) {
        if (mMarqueeTextView != null && text != null)
        {
            mMarqueeTextView.setText(text);
        }
    }

    public void setMarqueeTextView(TextView view) {
        mMarqueeTextView = view;
    }

    public void setMarqueeText(TextView view, String text) {
        if (view != null && text != null)
        {
            mMarqueeTextView = view;
            mMarqueeTextView.setText(text);
        }
    }

    public void setMarqueeListener(MarqueeListener listener) {
        mMarqueeListener = listener;
    }

    public void startMarqueeView() {
        LogUtil.info(LOGD,"startMarqueeView");
        mForceStop = false;
        // The 5 s delay gives the TextView time to be laid out, since canScroll reads its measured
        // width. This posted check is removed by stopMarqueeView, but it calls the listener
        // without a null check. So a listener must be set before starting.
        mHandler.postDelayed(() -> {
            if (canScroll()) {
                mHandler.post(mMarqueeRunnable);
                mMarqueeListener.onMarqueeStart();
            } else {
                mMarqueeListener.onMarqueeFinished();
            }
        }, 5000 /*delay*/);
    }

    public void stopMarqueeView() {
        LogUtil.info(LOGD,"stopMarqueeView");
        mForceStop = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    private boolean canScroll() {
        if (mMarqueeTextView != null) {
            int childWidth = mMarqueeTextView.getWidth();
            LogUtil.info(LOGD,"canScroll childWidth : " + childWidth + ", getWidth : " + getWidth() + ", getPaddingRight : " + getPaddingRight() + ", getPaddingLeft : " + getPaddingLeft());
            // Scrolling is needed only when the text is wider than the space left after padding;
            // for example, a width of 800 with 20 px of padding on each side scrolls any text
            // wider than 760.
            return getWidth() < childWidth + getPaddingRight() + getPaddingLeft();
        } else {
            LogUtil.info(LOGD,"canScroll false");
            return false;
        }
    }

    private boolean isMarqueeFinished() {
        if(mMarqueeTextView == null)
        {
            return true;
        }
        else {
            // Pixels of text still hidden to the right; for example, a right edge of 1200, a width
            // of 800 and scrollX 395 give 5, which counts as finished.
            int diff = mMarqueeTextView.getRight() - (getWidth() + getScrollX());
            LogUtil.info(LOGD,"isMarqueeFinished getRight() : " + mMarqueeTextView.getRight() + ", getWidth() : " + getWidth() + ", getScrollX() : " + getScrollX() + ", diff : " + diff);
            return (diff <= 10);
        }
    }

    private Runnable mMarqueeRunnable = new Runnable() {
        // wait counts ticks spent at the end and is reset only when it passes WAIT_TICKS, about
        // 4.8 s at 30 ms per tick; without a listener the loop does not return there and keeps
        // rescheduling.
        final int WAIT_TICKS = 160;
        int wait = 0;

        @Override
        public void run() {
            LogUtil.info(LOGD,"mMarqueeRunnable");
            if (mForceStop) {
                LogUtil.info(LOGD,"mMarqueeRunnable mForceStop");
                return;
            } else if (isMarqueeFinished()) {
                LogUtil.info(LOGD,"mMarqueeRunnable MarqueeFinished");
                wait++;
                if (wait > WAIT_TICKS) {
                    wait = 0;
                    if (mMarqueeListener != null) {
                        mMarqueeListener.onMarqueeFinished();
                        return;
                    }
                }
            } else {
                LogUtil.info(LOGD,"mMarqueeRunnable not MarqueeFinished");
                post(mScrollRunnable);
            }

            // Reached on every path except a forced stop or a reported finish, so the loop
            // reschedules itself every 30 ms.
            mHandler.postDelayed(mMarqueeRunnable, 30);
        }
    };

    private Runnable mScrollRunnable = () -> smoothScrollBy(2, 0);

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LogUtil.info(LOGD,"onLayout");
    }

    public interface MarqueeListener{
        public void onMarqueeReady();
        public void onMarqueeStart();
        public void onMarqueeFinished();
    }
}

/*
 * Displays a text notice in one of three modes: paged lines that slide upward, a horizontal
 * marquee, or static text. show() resets the shared state (loop count, unlimited flag, speed, page
 * index and offset), stops any running scroll and pending callback, picks the mode from the effect
 * code, and posts a showUi callback. Page mode splits the text into lines that fit the width and
 * drives a posted runnable that advances a vertical offset, which onLayout applies to the two line
 * views. Scroll mode relies on a Scroller inside an inner TextView whose computeScroll restarts
 * each pass or ends the run. Finite runs finish through hide(), which notifies OnHideListener and
 * then UiStateListener.
 */
package com.evtavik.google.tv.main;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

import com.evtavik.google.tv.common.interfaces.UiStateListener;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.FontManager;

import java.util.ArrayList;
import java.util.Locale;

public class NoticeView extends ViewGroup {
    private String LOGD = "NoticeView";

    private boolean mIsRunning = false;

    /**
     * True when show() received count 0, so page and scroll passes repeat and stay mode never
     * schedules a hide.
     */
    private boolean mIsUnlimitedFlag = false;
    /**
     * Index into mList of the line in the upper page view; show() sets it to -1 so the first
     * screen has an empty upper view and the first line in the lower one.
     */
    private int mCurrentIndex = 0;
    /**
     * Vertical page offset in pixels, growing from 0 to mHeight before the index advances;
     * onLayout subtracts it from each child's top.
     */
    private float mCurrentPosition = 0;

    /**
     * Measured pixel width of the marquee text, used with mWidth to size each scroll pass.
     */
    private int mTextWidth = 0;
    /**
     * Passes still to run; update() and computeScroll() decrement it after each full pass.
     */
    private int mLoopCount = 0;
    /**
     * Speed value that shortens both the scroll duration and the page step as it grows.
     */
    private int mSpeed = 0;

    private NoticeUIControl.Type mType = NoticeUIControl.Type.Stay;

    private int mWidth;
    private int mHeight;

    private AppCompatTextView mTextVerticalView1;
    private AppCompatTextView mTextVerticalView2;
    private ScrollTextView mTextHorizontalView;
    private AppCompatTextView mTextVerticalView3;
    /**
     * Width-fitted lines produced by breakText for page mode.
     */
    private ArrayList<String> mList;

    private OnHideListener mOnHideListener;
    private UiStateListener mUiStateListener;

    public NoticeView(Context context, int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;

        init();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The child index i sets the page slot, so with mHeight 40 and offset 20 child 0 sits at
        // top -20 and child 1 at 20; every child gets the full mWidth by mHeight box whatever
        // bounds the parent passes.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (View.GONE != view.getVisibility()) {
                int paddingLeft = 0;
                int paddingTop = 0;
                int left = paddingLeft;
                int top = 0;
                if (NoticeUIControl.Type.Page == mType) {
                    top = paddingTop - (int)mCurrentPosition + (mHeight * i);
                } else {
                    top = paddingTop;
                }
                int right = left + mWidth;
                int bottom = top + mHeight;
                view.layout(left, top, right, bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int wspec, int hspec) {
        super.onMeasure(wspec, hspec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (View.GONE != view.getVisibility()) {
                // Children receive the parent's own measure specs unchanged.
                view.measure(wspec, hspec);
            }
        }
    }

    /**
     * The four children are added in a fixed order, and onLayout's page slots depend on it, since
     * the two page views are children 0 and 1; every child starts GONE until a mode makes it
     * visible.
     */
    private void init() {
        mTextVerticalView1 = new AppCompatTextView(getContext());
        mTextVerticalView1.setSingleLine(true);
        mTextVerticalView1.setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams params = new LayoutParams(mWidth, mHeight);
        mTextVerticalView1.setLayoutParams(params);
        addView(mTextVerticalView1);
        mTextVerticalView1.setVisibility(GONE);

        mTextVerticalView2 = new AppCompatTextView(getContext());
        mTextVerticalView2.setSingleLine(true);
        mTextVerticalView2.setGravity(Gravity.CENTER_VERTICAL);

        params = new LayoutParams(mWidth, mHeight);
        mTextVerticalView2.setLayoutParams(params);
        addView(mTextVerticalView2);
        mTextVerticalView2.setVisibility(GONE);

        mTextVerticalView3 = new AppCompatTextView(getContext());
        mTextVerticalView3.setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams pp3 = new LayoutParams(mWidth, mHeight);
        mTextVerticalView3.setLayoutParams(pp3);
        addView(mTextVerticalView3);
        mTextVerticalView3.setVisibility(GONE);

        mTextHorizontalView = new ScrollTextView(getContext());
        mTextHorizontalView.setSingleLine(true);
        mTextHorizontalView.setGravity(Gravity.CENTER_VERTICAL);

        params = new LayoutParams(mWidth, mHeight);
        mTextHorizontalView.setLayoutParams(params);
        addView(mTextHorizontalView);
        mTextHorizontalView.setVisibility(GONE);
    }

    /**
     * Replaces each child's layout params with the new size; the page step in update() and the
     * scroll distances also read mWidth and mHeight.
     */
    public void setSize(int w, int h) {
        mWidth = w;
        mHeight = h;

        LayoutParams pp1 = new LayoutParams(mWidth, mHeight);
        mTextVerticalView1.setLayoutParams(pp1);

        LayoutParams pp2 = new LayoutParams(mWidth, mHeight);
        mTextVerticalView2.setLayoutParams(pp2);

        LayoutParams pp3 = new LayoutParams(mWidth, mHeight);
        mTextVerticalView3.setGravity(Gravity.CENTER_VERTICAL);
        mTextVerticalView3.setLineSpacing(4, 1f);
        mTextVerticalView3.setLayoutParams(pp3);

        LayoutParams pp = new LayoutParams(mWidth, mHeight);
        mTextHorizontalView.setLayoutParams(pp);
    }

    public void show(String text, int color, int size, int speed, int count, int effect, int lineCount) {
        LogUtil.info(LOGD, String.format(Locale.getDefault(), "show text: %s, color: %d, size: %d, speed: %d, count: %d", text, color, size, speed, count));

        if (text == null) {
            text = "";
        }

        // Text is capped at 4000 characters before any measuring or line breaking.
        if (text.length() > 4000) {
            text = text.substring(0, 4000);
        }

        // Stopping the scroller and removing the runnable keeps a callback from the previous
        // notice from advancing or hiding this one.
        mTextHorizontalView.stop();

        removeCallbacks(mRunnable);

        // A count of 0 means repeat until hide() is called; any other value is the number of
        // passes.
        if (count == 0) {
            mLoopCount = 0;
            mIsUnlimitedFlag = true;
        } else {
            mLoopCount = count;
            mIsUnlimitedFlag = false;
        }

        mSpeed = speed;
        mCurrentIndex = -1;
        mCurrentPosition = 0;

        mIsRunning = true;

        // Effect 1 is page, 2 scroll, 3 stay, and any other code falls back to scroll.
        switch (effect) {
            case 1:
                mType = NoticeUIControl.Type.Page;
                this.showPage(text, color, 13);
                break;

            case 2:
                mType = NoticeUIControl.Type.Scroll;
                this.showScroll(text, color, 13);
                break;

            case 3:
                mType = NoticeUIControl.Type.Stay;
                this.showStay(text, color, 13, lineCount);
                break;

            default:
                mType = NoticeUIControl.Type.Scroll;
                this.showScroll(text, color, 13);
                break;
        }

        // showUi runs on a later pass of the view's message queue, after the mode has been set up.
        this.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.debug(LOGD, "Runnable called");

                if (mUiStateListener != null) {
                    mUiStateListener.showUi();
                }
            }
        });
    }

    private void showPage(String text, int color, int size) {
        mTextHorizontalView.setVisibility(View.GONE);
        mTextVerticalView1.setVisibility(View.VISIBLE);
        mTextVerticalView2.setVisibility(View.VISIBLE);
        mTextVerticalView3.setVisibility(View.GONE);

        mTextVerticalView1.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium));
        mTextVerticalView1.setTextColor(color);
        mTextVerticalView1.setTextSize(size);
        mTextVerticalView1.setEllipsize(null);


        mTextVerticalView2.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium));
        mTextVerticalView2.setTextColor(color);
        mTextVerticalView2.setTextSize(size);
        mTextVerticalView2.setEllipsize(null);
        // Lines are broken with view1's paint after its typeface and size are set, so the widths
        // match what is drawn.
        mList = this.breakText(mTextVerticalView1.getPaint(), text, mWidth);

        this.setText(mCurrentIndex);
        // Posting the runnable starts the update loop that moves the pages.
        this.post(mRunnable);
    }

    private int getDuration(int m) {
        // Milliseconds per pixel, (5 - speed) * 2 + 10, times m; speed 2 and m 500 give 16 * 500 =
        // 8000 ms.
        int duration = (5 - mSpeed) * 2 + 10;
        return duration * m;
    }

    private void showScroll(String text, int color, int size) {
        mTextHorizontalView.setVisibility(View.VISIBLE);

        mTextVerticalView1.setVisibility(View.GONE);
        mTextVerticalView2.setVisibility(View.GONE);
        mTextVerticalView3.setVisibility(View.GONE);

        mTextHorizontalView.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium));
        mTextHorizontalView.setTextColor(color);
        mTextHorizontalView.setTextSize(size);
        mTextHorizontalView.setText(text);

        Paint paint = mTextHorizontalView.getPaint();

        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);

        mTextWidth = rect.width();

        // Scrolling begins at scrollX -mWidth, so the text starts just past the right edge, and
        // moves mTextWidth + mWidth so it ends past the left edge; width 1000 and text 600 give a
        // 1600 px pass lasting 16000 ms at speed 5.
        mTextHorizontalView.start(-mWidth, 0, mTextWidth + mWidth, 0, this.getDuration(mTextWidth + mWidth));
    }

    private void showStay(String text, int color, int size, int maxLines) {
        mTextHorizontalView.setVisibility(View.GONE);
        mTextVerticalView2.setVisibility(View.GONE);

        // More than one line uses view3 with a line cap and end ellipsis; otherwise the
        // single-line view1 is used.
        if (maxLines > 1) {
            mTextVerticalView1.setVisibility(View.GONE);
            mTextVerticalView3.setMaxLines(maxLines);
            mTextVerticalView3.setGravity(Gravity.CENTER_VERTICAL);
            // The extra line spacing is 6.5 dp converted to pixels, overriding the 4 set in
            // setSize.
            mTextVerticalView3.setLineSpacing(AndroidUtil.changeDP2Pixel(6.5f), 1f);
            mTextVerticalView3.setVisibility(View.VISIBLE);
            mTextVerticalView3.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium));
            mTextVerticalView3.setTextColor(color);
            mTextVerticalView3.setTextSize(size);
            mTextVerticalView3.setEllipsize(TextUtils.TruncateAt.END);
            mTextVerticalView3.setText(text);
        } else {
            mTextVerticalView1.setVisibility(View.VISIBLE);
            mTextVerticalView3.setVisibility(View.GONE);
            mTextVerticalView1.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium));
            mTextVerticalView1.setTextColor(color);
            mTextVerticalView1.setTextSize(size);
            mTextVerticalView1.setEllipsize(TextUtils.TruncateAt.END);
            mTextVerticalView1.setText(text);
        }

        if (!mIsUnlimitedFlag) {
            // A finite count hides after (count + 1) seconds, so count 3 gives 4000 ms.
            this.postDelayed(mRunnable, (mLoopCount * 1000L) + 1000L);
        }
    }

    private String settingText(String text) {
        String result = null;
        if (text != null) {
            // The pattern is the literal four characters backslash, r, backslash, n, not real
            // carriage-return and newline characters; null input returns null.
            result = text.replace("\\r\\n", "");
        }
        LogUtil.debug(LOGD, "result: " + result);
        return result;
    }

    public void hide() {
        LogUtil.debug(LOGD, "hide called");

        // The mIsRunning guard makes repeated calls from update, computeScroll or the stay timer
        // notify the listeners once per show().
        if (!mIsRunning) {
            return;
        }

        mIsRunning = false;

        mTextHorizontalView.stop();

        removeCallbacks(mRunnable);

        // The listeners run in a posted callback, onHide before hideUi.
        this.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.debug(LOGD, "Runnable called");

                if (mOnHideListener != null) {
                    mOnHideListener.onHide();
                }

                if (mUiStateListener != null) {
                    mUiStateListener.hideUi();
                }
            }
        });
    }

    public void setOnHideListener(OnHideListener onHideListener) {
        mOnHideListener = onHideListener;
    }

    public void setUiStateListener(UiStateListener listener) {
        mUiStateListener = listener;
    }

    public interface OnHideListener {
        void onHide();
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    // Shows the line at index and the following line in the two page views
    private void setText(int index) {
        String line1 = null;
        String line2 = null;
        if (mList != null) {
            int count = mList.size();
            // Out-of-range indexes give null, which empties that view; index -1 fills only the
            // lower view and the final index equal to the list size clears both.
            if (index >= 0 && index < count) {
                line1 = mList.get(index);
            }
            if (index + 1 >= 0 && index + 1 < count) {
                line2 = mList.get(index + 1);
            }
        }

        mTextVerticalView1.setText(line1);
        mTextVerticalView2.setText(line2);
    }


    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // In page mode each tick relayouts with the new offset and schedules the next; in the
            // other modes the runnable only fires as the stay-mode timer and hides.
            if (NoticeUIControl.Type.Page == mType) {
                requestLayout();
                update();

            } else {
                hide();
            }
        }
    };

    private void update() {
        if (!mIsRunning) {
            return;
        }

        long delayMillis = 0;
        if (mList != null && (mList.size() > 0)) {
            // Each 50 ms tick moves mHeight / (50 - 3 * speed) pixels; with mHeight 40 and speed 0
            // that is 0.8 px, so a line takes 50 ticks, about 2.5 s.
            if (mCurrentPosition < mHeight) {
                delayMillis = 50;
                mCurrentPosition += (float)mHeight / (50.0f - (3.0f * mSpeed));

            } else {
                // Once a full line height has scrolled, the index advances, the offset resets and
                // the new pair is held for 1 s.
                mCurrentIndex++;
                mCurrentPosition = 0;

                if (mCurrentIndex < mList.size()) {
                    delayMillis = 1000;
                    setText(mCurrentIndex);

                } else {
                    delayMillis = 1000;

                    // After the last line, an unlimited run restarts from -1 and a finite run uses
                    // up one pass, hiding when none remain.
                    if (mIsUnlimitedFlag) {
                        mCurrentPosition = 0;
                        mCurrentIndex = -1;
                        setText(mCurrentIndex);

                    } else {
                        mLoopCount--;

                        if (mLoopCount > 0) {
                            mCurrentPosition = 0;
                            mCurrentIndex = -1;
                            setText(mCurrentIndex);

                        } else {
                            setText(mCurrentIndex);
                            hide();

                            return;
                        }
                    }
                }
            }

            // An empty list schedules nothing, so the loop ends without posting again.
            postDelayed(mRunnable, delayMillis);
        }
    }

    private ArrayList<String> breakText(Paint paint, String text, int width) {
        ArrayList<String> list = new ArrayList<String>();

        if (paint != null) {
            while (text != null) {
                // Paint.breakText returns how many leading characters fit in width; the loop peels
                // those off until the rest is empty, and stops as well if not even one character
                // fits.
                int length = paint.breakText(text, true, width, null);
                if (length > 0) {
                    list.add(text.substring(0, length));
                    text = text.substring(length);

                } else {
                    break;
                }
            }
        }

        return list;
    }

    /**
     * A linear interpolator keeps the marquee at a constant pixel speed for the whole pass.
     */
    private class ScrollTextView extends AppCompatTextView {
        private Scroller mScroller = null;

        public ScrollTextView(Context context) {
            super(context);
            mScroller = new Scroller(getContext(),new LinearInterpolator());
            this.setScroller(mScroller);
        }

        @Override
        public void computeScroll() {
            super.computeScroll();

            // While the scroll is active each frame scrolls to the current position and
            // invalidates to request the next frame.
            if (mScroller.computeScrollOffset() && !mScroller.isFinished()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                invalidate();
            } else {
                // When a pass ends it restarts from -mWidth or uses up a loop; after stop() this
                // branch can run again, which hide()'s running guard absorbs.
                if (mIsUnlimitedFlag) {
                    int offset = mTextWidth + mWidth;
                    mScroller.startScroll(-mWidth, 0, offset, 0, NoticeView.this.getDuration(offset));
                } else {
                    mLoopCount--;
                    if (mLoopCount > 0) {
                        int offset = mTextWidth + mWidth;
                        mScroller.startScroll(-mWidth, 0, offset, 0, NoticeView.this.getDuration(offset));
                    } else {
                        NoticeView.this.hide();
                    }
                }
            }
        }

        public void start(int startX, int startY, int dx, int dy, int duration) {
            mScroller.startScroll(startX, startY, dx, dy, duration);
        }

        public void stop() {
            // Forcing the scroller finished ends the current pass at once.
            mScroller.forceFinished(true);
        }
    }
}

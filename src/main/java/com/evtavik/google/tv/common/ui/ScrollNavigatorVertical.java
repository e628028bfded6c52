/*
 * Draws a vertical scroll indicator with three parts, all built in code and pinned to the top-left
 * of this layout: a fixed track, a thumb that slides down it, and a "current/total" text label.
 * The constructor reads the root size from the standard width and height attributes. childInit
 * then sizes the track and thumb from the custom styleable and derives mSpacing, the travel left
 * for the thumb. onScroll turns a row position into the thumb's top margin, while setCount only
 * rewrites the label, so callers update the two separately.
 */
package com.evtavik.google.tv.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.FontManager;

public class ScrollNavigatorVertical extends ConstraintLayout {

    private final String LOGD = ScrollNavigatorVertical.class.getSimpleName();

    private Context mContext;

    private View mBaseView = null;
    private View mScrollView = null;
    private TextView mCountView = null;

    /**
     * Default sizes are converted from dp to pixels once per instance, so they match the attribute
     * reads below, which also return pixels.
     */
    private final int DEFAULT_ROOT_WIDTH = AndroidUtil.changeDP2Pixel(35);
    private final int DEFAULT_ROOT_HEIGHT = AndroidUtil.changeDP2Pixel(234);

    private final int DEFAULT_BASE_WIDTH = AndroidUtil.changeDP2Pixel(4);
    private final int DEFAULT_CHILD_HEIGHT = AndroidUtil.changeDP2Pixel(45);

    private int mRootWidth = 0;
    private int mRootHeight = 0;
    /**
     * mChildHeight is the thumb height in pixels. mSpacing = mRootHeight - mChildHeight is the
     * largest top margin the thumb can take.
     */
    private int mChildHeight = 0;
    private int mSpacing = 0;

    /**
     * 생성자
     * @param context Context
     * @param attrs AttributeSet
     */
    public ScrollNavigatorVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // rootview : width, height
        final int[] attrs2 = new int[] {
                android.R.attr.width
                ,android.R.attr.height
                };

        TypedArray ta = context.obtainStyledAttributes(attrs, attrs2);
        // Both values are read as pixel dimensions, and when the attribute is absent the pixel defaults of
        // 35dp and 234dp are used.
        mRootWidth = ta.getDimensionPixelSize(0, DEFAULT_ROOT_WIDTH);
        mRootHeight = ta.getDimensionPixelSize(1, DEFAULT_ROOT_HEIGHT);
        LogUtil.info(LOGD, "ScrollNavigatorVertical()"
                + ", rootWidth : [" + mRootWidth + "]"
                + ", rootHeight : [" + mRootHeight + "]");

        // child
        childInit(attrs);
    }

    private void childInit(AttributeSet attrs) {
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.ScrollNavigatorVertical);

        // base view
        int baseWidth = ta.getDimensionPixelOffset(R.styleable.ScrollNavigatorVertical_snvBaseWidth, DEFAULT_BASE_WIDTH);
        // Children are added in the order track, thumb, label, so the thumb draws over the track
        // and the label over both.
        mBaseView = new View(mContext);
        // The track spans the full root height, and its width comes from snvBaseWidth.
        Constraints.LayoutParams baseLayoutParams = new Constraints.LayoutParams(baseWidth, mRootHeight);
        baseLayoutParams.topToTop = ConstraintSet.PARENT_ID;
        baseLayoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        mBaseView.setLayoutParams(baseLayoutParams);
        mBaseView.setBackground(mContext.getDrawable(R.drawable.v_inside_scroll_bar_background));
        addView(mBaseView);

        // scroll view
        mScrollView = new View(mContext);
        // Thumb height comes from snvScrollHeight and falls back to 45dp.
        int ccPosition = ta.getLayoutDimension(R.styleable.ScrollNavigatorVertical_snvScrollHeight, DEFAULT_CHILD_HEIGHT);
        mChildHeight = ccPosition;
        // Example: a 234 px root with a 45 px thumb leaves mSpacing = 189 px of travel.
        mSpacing = mRootHeight - mChildHeight;
        Constraints.LayoutParams scrollLayoutParams = new Constraints.LayoutParams(baseWidth, mChildHeight);
        scrollLayoutParams.topToTop = ConstraintSet.PARENT_ID;
        scrollLayoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        mScrollView.setLayoutParams(scrollLayoutParams);
        mScrollView.setBackground(mContext.getDrawable(R.drawable.v_inside_scroll_bar_front));
        addView(mScrollView);

        // count view
        mCountView = new TextView(mContext);
        // The label has a fixed 16dp height and wraps its text for width. The 9dp left margin
        // keeps it clear of the default 4dp track. It stays at the top because onScroll moves only
        // the thumb.
        Constraints.LayoutParams countLayoutParams = new Constraints.LayoutParams(Constraints.LayoutParams.WRAP_CONTENT, AndroidUtil.changeDP2Pixel(16));
        countLayoutParams.topToTop = ConstraintSet.PARENT_ID;
        countLayoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        countLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(9);
        mCountView.setLayoutParams(countLayoutParams);
        mCountView.setTextSize(11);
        mCountView.setTextColor(Color.parseColor("#ffffff"));
        mCountView.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium));
        mCountView.setGravity(Gravity.CENTER);
        addView(mCountView);

        LogUtil.info(LOGD, "childInit()"
                + ", mChildHeight : [" + mChildHeight + "]"
                + ", mSpacing : [" + mSpacing + "]");

    }

    /**
     * 스크롤 이동.
     *
     * @param cur 현재 줄
     * @param total 전체 줄
     */
    public void onScroll(int cur, int total) {
        // A thumb as tall as the track, or taller, has no room to move, so the call does nothing.
        if (mSpacing <= 0) {
            return;
        }

        // Guards the division below, where a zero total would throw ArithmeticException.
        if (total <= 0) {
            LogUtil.debug(LOGD, "onScroll(), total row error");
            return;
        }

        // The existing params object is edited in place and then set again, so the view requests a
        // new layout with the new margin.
        ConstraintLayout.LayoutParams scrollLayoutParams = (ConstraintLayout.LayoutParams)mScrollView.getLayoutParams();
        int margin = 0;

        if (cur == total) {
            margin = mSpacing;
        } else {
            // Multiplication runs first, so the position stays proportional even when total exceeds
            // mSpacing; the branch above pins the last row to exactly mSpacing.
            margin = mSpacing * cur / total;
        }

        scrollLayoutParams.topMargin = margin;

        mScrollView.setLayoutParams(scrollLayoutParams);

        LogUtil.debug(LOGD, "onScroll()"
                + ", curRow : [" + cur + "]"
                + ", totalRow : [" + total + "]"
                + ", margin : [" + margin + "]");
    }

    /**
     * 현재 줄 / 전체 줄.
     *
     * @param cur 현재 줄
     * @param total 전체 줄
     */
    public void setCount(int cur, int total) {
        // Shows the pair as plain text with no range check; for example, 3 and 10 become "3/10".
        mCountView.setText(cur + "/" + total);
    }
}

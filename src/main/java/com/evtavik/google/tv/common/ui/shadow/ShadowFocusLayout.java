/*
 * Adds a background child of a given pixel size with an optional focus drawable, and sets a focus
 * animation that grows the layout by 20 px in width and 16 px in height. Sizes come from
 * constructor arguments or from the layout_width, layout_height and background XML attributes;
 * when the XML sizes can't be read as pixels, setShadowFocusLayout must be called afterwards.
 */
package com.evtavik.google.tv.common.ui.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.evtavik.google.tv.common.util.LogUtil;

/**
 * Focus가 일어나야할 경우 설정된 배경 Layout에 포커스
 *
 */
public class ShadowFocusLayout extends ShadowFocus {
    private final String LOGD = "ShadowFocusLayout";

    public ShadowFocusLayout(Context context, float w, float h, Drawable drawable) {
        super(context, w, h);
        setShadowFocusLayout(context, w, h, drawable);
    }

    public ShadowFocusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                    android.R.attr.layout_width, // 0
                    android.R.attr.layout_height,// 1
                    android.R.attr.background    // 2
            });

            // This throws for wrap_content or match_parent, which skips the setup below.
            int shadowWidth = a.getDimensionPixelSize(0, 200);
            int shadowHeight = a.getDimensionPixelSize(1, 200);
            Drawable d = a.getDrawable(2);
            a.recycle();

            setShadowFocusLayout(context, shadowWidth, shadowHeight, d);
        } catch (Exception e) {
            LogUtil.info(LOGD, "Not Support XML (WRAP/MATCH) -> you must called setShadowFocusLayout()");
            e.printStackTrace();
        }
    }

    public ShadowFocusLayout(Context context, float w, float h) {
        this(context, w, h, null);
    }

    /**
     * Focus Layout 초기화 함수
     *
     * @param context
     * @param w
     * @param h
     * @param drawableFoc
     */
    public void setShadowFocusLayout(Context context, float w, float h, Drawable drawableFoc) {
        // Removing the earlier child first lets repeated calls replace the background instead of
        // stacking views.
        if (indexOfChild(mBackground) != -1) {
            removeView(mBackground);
        }

        mBackground = new BackgroundView(context, drawableFoc);
        mBackground.setRect(w, h);
        addView(mBackground);

        // For example, w=200 gives 220/200 = 1.1 and h=100 gives 116/100 = 1.16.
        setAnimation(
                (20.0f + w) / w,
                (16.0f + h) / h
        );
    }

    public void resetBackground() {
        if (mBackground != null)
            mBackground.resetBackground();
    }
}

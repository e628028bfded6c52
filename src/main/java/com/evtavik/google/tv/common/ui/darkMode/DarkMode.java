/*
 * Base ConstraintLayout for the dark-mode widgets. Every constructor funnels into an init overload
 * that stores the context in mContext and sets the focus flags and a minimum size. Subclasses read
 * mContext after super returns. The attrs-and-focusable constructor passes its flag to both focus
 * setters, while the other constructors make the view focusable. The width/height constructor also
 * installs plain ViewGroup.LayoutParams, truncating the floats toward zero.
 */
package com.evtavik.google.tv.common.ui.darkMode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.common.util.AndroidUtil;

public class DarkMode extends ConstraintLayout {
    private static final String LOGD = "DarkMode";

    /**
     * Computed once at class initialization from dp with AndroidUtil.changeDP2Pixel; these are
     * floors only, so a view can still grow past them.
     */
    private static final int MIN_WIDTH  = AndroidUtil.changeDP2Pixel(63);
    private static final int MIN_HEIGHT = AndroidUtil.changeDP2Pixel(32);

    protected Context mContext;

    public DarkMode(Context context) {
        super(context);
        init(context);
    }

    public DarkMode(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DarkMode(Context context, AttributeSet attrs, boolean focusable) {
        super(context, attrs);
        init(context, focusable);
    }

    protected void init(Context context) {
        this.mContext = context;
        setFocusable(true);
        setFocusableInTouchMode(true);

        setMinimumWidth(MIN_WIDTH);
        setMinimumHeight(MIN_HEIGHT);
    }

    protected void init(Context context, boolean focusable) {
        this.mContext = context;
        setFocusable(focusable);
        setFocusableInTouchMode(focusable);

        setMinimumWidth(MIN_WIDTH);
        setMinimumHeight(MIN_HEIGHT);
    }

    public DarkMode(Context context, float width, float height) {
        super(context);

        init(context);
        setLayoutParams(new ViewGroup.LayoutParams((int)width, (int)height));
    }
}

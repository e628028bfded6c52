/*
 * Plain DarkMode container whose context and attrs constructors apply a layout selector
 * background.
 */
package com.evtavik.google.tv.common.ui.darkMode;

import android.content.Context;
import android.util.AttributeSet;

import com.evtavik.google.tv.R;

public class DarkModeLayout extends DarkMode {
    public DarkModeLayout(Context context) {
        super(context);
        init();
    }

    public DarkModeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * This form skips init(), so it gets no selector background.
     */
    public DarkModeLayout(Context context, float w, float h) {
        super(context, w, h);
    }

    private void init() {
        setBackgroundResource(R.drawable.darkmode_selector_layout);
    }
}

/*
 * A DarkModeButton whose only change is the darkmode_selector_roundbutton background, applied
 * after the parent constructor runs.
 */
package com.evtavik.google.tv.common.ui.darkMode;

import android.content.Context;
import android.util.AttributeSet;

import com.evtavik.google.tv.R;

public class DarkModeRoundButton extends DarkModeButton {
    private static final String LOGD = "DarkModeRoundButton";

    public DarkModeRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(R.drawable.darkmode_selector_roundbutton);
    }
}

/*
 * EditText that applies a dark-mode text appearance and selector background on construction.
 */
package com.evtavik.google.tv.common.ui.darkMode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evtavik.google.tv.R;

public class DarkModeEditText extends EditText {
    private static final String LOGD = "DarkModeEditText";

    public DarkModeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextAppearance(context, R.style.darkmode_edit_text);
        setBackgroundResource(R.drawable.darkmode_selector_edit_text);

        setOnClickListener(v -> {

        });

        // Returning true marks every long press as handled.
        setOnLongClickListener(v -> true);
    }
}

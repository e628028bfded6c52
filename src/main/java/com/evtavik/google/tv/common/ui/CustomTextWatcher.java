/*
 * Moves focus to the next field once an input reaches a set length. When the edited text's length
 * is exactly maxLength, a task posted to the main looper asks nextView for focus. It does so only
 * if focusView still holds focus and nextView is focusable.
 */
package com.evtavik.google.tv.common.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evtavik.google.tv.common.util.LogUtil;

public class CustomTextWatcher implements TextWatcher {
    private final String LOGD = "CustomTextWatcher";
    private View focusView;
    private View nextView;
    private int maxLength;

    public CustomTextWatcher(View focusView, View nextView, int maxLength) {
        this.focusView = focusView;
        this.nextView = nextView;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The check is equality only. With maxLength 4, typing the fourth character triggers the
        // jump, but pasting text that makes the length 5 does not.
        if (s.length() == maxLength) {
            // Posting runs the focus request after the current main-thread work, not inside this
            // edit callback.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (focusView != null && focusView.hasFocus()) {
                    if (nextView != null && nextView.isFocusable()) {
                        LogUtil.debug(LOGD, "requestFocus | " + maxLength + " | " + nextView.requestFocus());
                    }
                }
            });
        }
    }
}

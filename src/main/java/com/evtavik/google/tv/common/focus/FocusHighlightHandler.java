/*
 * Hooks to reset, animate on focus change, or force the scaled-up state of an item view.
 */
package com.evtavik.google.tv.common.focus;

import android.view.View;

public interface FocusHighlightHandler {
    void onInitializeView(View itemView);
    void onItemFocused(View itemView, boolean hasFocus);
    void onScaleUpView(View itemView);
}

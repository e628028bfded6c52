/*
 * A plain view whose background color is picked from a fixed table by a filter depth, used as a
 * tint overlay.
 */
package com.evtavik.google.tv.common.bluelight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bluelight 기능 동작시 filter 레벨 표시.
 */
public class BluelightView extends View {

    private final int FILTER_COLOR[] = {
            0x00000000,
            0x1effd400,
            0x32ffd400,
            0x46ffd400,
            0x64ffd400
    };

    public BluelightView(Context context) {
        super(context);
    }

    public BluelightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BluelightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void change(int depth) {
        // Depths past the table end are clamped to the last entry: depth 7 uses index 4, the same
        // as depth 4.
        if (depth >= FILTER_COLOR.length) {
            depth = FILTER_COLOR.length-1;
        }
        this.setBackgroundColor(FILTER_COLOR[depth]);
    }

}

/*
 * Builds a sized radio container in one of two ways: with a BackgroundView that grows by fixed
 * amounts on focus, or with a uniform scale applied to the container.
 */
package com.evtavik.google.tv.fullFragment.setting.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ShadowScreenRadioFocusLayout extends ShadowFocusScreenRadio {
    private final String LOGD = "ShadowScreenRadioFocusLayout";

    public ShadowScreenRadioFocusLayout(Context context, float width, float height, Drawable drawable) {
        super(context, width, height);
        mBackground = new BackgroundView(context, drawable);

        addView(mBackground);

        // Adds 48 to the width and 67 to the height; for example, width 200 gives 248 / 200 =
        // 1.24. A zero width gives an infinite scale.
        float scaleX = (width + 48.0f) / width;
        float scaleY = (height + 67.0f) / height;

        ShadowScreenRadioFocusLayout.this.setAnimation(scaleX, scaleY);
    }

    public ShadowScreenRadioFocusLayout(Context context, float width, float height, float scale) {
        super(context, width, height);

        ShadowScreenRadioFocusLayout.this.setAnimation(scale, scale);
    }

    public ShadowScreenRadioFocusLayout(Context context, float width, float height) {
        // Null selects the Drawable constructor, so BackgroundView falls back to the default
        // selector.
        this(context, width, height, null);
    }

    @Override
    public void setDefaultShadow(boolean isDefault) {
        super.setDefaultShadow(isDefault);
    }
}

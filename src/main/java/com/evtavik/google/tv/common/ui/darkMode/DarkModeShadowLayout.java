/*
 * A layout that draws a shadow drawable, then its background again, before its children, but only
 * while focused. Focus means its own focus, or its parent's after setUseParentFocus(true). With no
 * shadow set, it draws exactly as its parent class does. The bounds given to setShadow fix where
 * the shadow appears.
 */
package com.evtavik.google.tv.common.ui.darkMode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class DarkModeShadowLayout extends DarkModeLayout {
    private static final String LOGD = "DarkModeShadowLayout";

    private Drawable mShadowDrawable;

    private boolean mUseParentFocus = false;

    public DarkModeShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShadow(Drawable shadowDrawable, Rect bounds) {
        // A null drawable is ignored, and any earlier shadow is kept.
        if(shadowDrawable == null) return;

        mShadowDrawable = shadowDrawable;
        // The bounds are stored on the drawable itself, in this view's canvas coordinates.
        mShadowDrawable.setBounds(bounds);
    }

    public void setUseParentFocus(boolean bUseParentFocus) {
        mUseParentFocus = bUseParentFocus;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        if(mShadowDrawable == null) {
            super.dispatchDraw(canvas);
            return;
        }

        boolean hasFocus = false;

        // Uses the parent's focus only when the parent is a View; otherwise hasFocus stays false
        // and nothing extra is drawn.
        if (mUseParentFocus) {
            Object parent = getParent();
            if (parent instanceof View) {
                hasFocus = ((View) parent).isFocused();
            }
        } else {
            hasFocus = isFocused();
        }


        // The shadow is drawn first, and the background is drawn again over it so the background
        // covers the shadow where they overlap. super then draws the children above both.
        if(hasFocus) {
            mShadowDrawable.draw(canvas);
            getBackground().draw(canvas);
        }

        super.dispatchDraw(canvas);
    }
}

/*
 * Builds a focusable button from XML attributes as a ShadowFocus holding a BackgroundView and a
 * centered text label. The label is also registered as an extra scale target. refreshRect runs
 * after every text change and every measure: it widens the layout params to at least the text plus
 * padding, resizes the shadow rectangles, and resets the focus scale so the button grows by a
 * fixed number of pixels. Text styling calls go straight to the label.
 */
package com.evtavik.google.tv.common.ui.shadow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.FontManager;

/**
 * Shadow focus button that wraps a text label.
 */
public class ShadowFocusButton extends ShadowFocus {

    private final String LOGD = "ShadowFocusButton";

    private Context mContext;

    /* ------------------------------------------
     *    Method Summary : Member Variable
     * ------------------------------------------
     * 1. CustomTextView mTextView;
     * 2. int mAddWidth, mAddHeight : Customizable extend width, height
     */
    private CustomTextView mTextView;
    /**
     * Pixels added to the width and height at full focus scale; refreshRect turns them into scale
     * factors.
     */
    private int mAddWidth = 20, mAddHeight = 16;

    /**
     * Instantiates a new ShadowFocusButton Layout.
     *
     * @param context the context
     * @param attrs   the attributes of the XML tag that is inflating the view.
     */
    public ShadowFocusButton(Context context, AttributeSet attrs) {
        // The super constructor runs before the children exist, so a setBackground during it
        // applies to this view itself.
        super(context, attrs);
        mContext = context;
        setDefaultAttribute(context, attrs);
    }

    /**
     * allow the user to append a text to a button. These function will update
     * button size automatically.
     *
     * @param label append label for this button.
     */
    public void setText(String label) {
        // Relies on mTextView, which the constructor creates; refreshRect then resizes the button
        // for the new text.
        mTextView.setText(label);
        refreshRect();
    }

    public void setSpannedText(Spanned label) {
        mTextView.setText(label);
        refreshRect();
    }

    public void setText(SpannableStringBuilder label) {
        mTextView.setText(label, TextView.BufferType.SPANNABLE);
        refreshRect();
    }

    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        mTextView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setCompoundDrawablePadding(int padding) {
        mTextView.setCompoundDrawablePadding(padding);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Pads only the label; the container's own padding is left unchanged.
        mTextView.setPadding(left, top, right, bottom);
    }

    private void setDefaultAttribute(Context context, AttributeSet attrs) {
        String label, fontType = "";
        int textSize = 15;
        // Indices below follow this array's order: 0 is textSize, 1 is text, 2 is fontFamily.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.textSize,
                android.R.attr.text,
                android.R.attr.fontFamily,
        });

        // When the attribute is absent, the default of 15dp is converted to pixels.
        textSize = a.getDimensionPixelSize(0, AndroidUtil.changeDP2Pixel(textSize));
        // A missing attribute stays null, so the "DEFAULT" and bold-font fallbacks in
        // CustomTextView take effect.
        label = a.getString(1);
        fontType = a.getString(2);

        a.recycle();

        LogUtil.debug(LOGD, "setDefaultAttribute | " + label + " | " + fontType + " | " + textSize);

        // The background is added first, so it draws beneath the label.
        mBackground = new BackgroundView(context, null);
        mTextView = new CustomTextView(mContext, textSize, label, fontType);

        this.addView(mBackground);
        this.addView(mTextView);

        // Registers the label as an extra scale target at the default 1.15 scale.
        addAnimation(mTextView);
    }

    // Uses static padding around the text for width and height
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // refreshRect rewrites the layout params, so the new size takes effect on a later layout
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        refreshRect();
    }

    /**
     * Needs layout params already set, because p is dereferenced without a check. Example: params
     * of 80x40 with a label measuring 100x30 give minimums of 146x58, so the size becomes 146x58
     * and setAnimation gets (166/146 ≈ 1.137, 74/58 ≈ 1.276). WRAP_CONTENT and MATCH_PARENT are
     * negative, so they are also replaced by the minimum.
     */
    private void refreshRect() {
        ViewGroup.LayoutParams p = getLayoutParams();
        float w = p.width, h = p.height;

        // A zero measure spec is UNSPECIFIED, so the label reports its natural size without any
        // constraint.
        mTextView.measure(0, 0);
        int minW = mTextView.getMeasuredWidth() + 46;
        int minH = mTextView.getMeasuredHeight() + 28;

        // never smaller than the text plus padding
        if (w < minW) {
            w = minW;
        }
        if (h < minH) {
            h = minH;
        }

        p.width = (int) w;
        p.height = (int) h;

        mBackground.setRect(w, h);

        setAnimation((w + mAddWidth) / w, (h + mAddHeight) / h);
    }

    /**
     * Set font type
     *
     * @param flag font type
     */
    public void setFontFamily(FontManager.eFontType flag) {
        // A null font falls back to the medium font type.
        if(flag == null) {
            flag = FontManager.eFontType.SK_Btv_Medium;
        }

        mTextView.setTypeface(FontManager.getInstance().getFontTypeFace(flag));
    }

    public void setTextColor(ColorStateList p) {
        // The first state set that matches wins, so the disabled color takes priority over both
        // focus states.
        if (p == null) {
            // default colors: disabled, not focused, focused
            int[][] iaa = new int[][]{
                    new int[]{-android.R.attr.state_enabled},
                    new int[]{-android.R.attr.state_focused},
                    new int[]{android.R.attr.state_focused}
            };

            int[] ia = new int[]{
                    Color.parseColor("#6a6a6a"),
                    Color.parseColor("#f4f4f4"),
                    Color.parseColor("#f5513f")
            };

            p = new ColorStateList(iaa, ia);
        }
        mTextView.setTextColor(p);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public void setTextColor(String sColor) { mTextView.setTextColor(Color.parseColor(sColor)); }

    public void setTextSize(int size) {
        // A negative size falls back to 15. This overload takes scaled pixels, while the
        // constructor sets raw pixels, and refreshRect is not called here.
        if(size < 0) {
            size = 15;
        }

        mTextView.setTextSize(size);
    }

    public void setAnimationScaleSize(int width, int height) {
        // Takes effect at the next refreshRect, for example after setText or a measure.
        mAddWidth = width;
        mAddHeight = height;
    }

    public void setTextLengthMax(int max) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(max);
        // Replaces any filters already on the label with this single length limit.
        mTextView.setFilters(filters);
    }
    public void setTextEllipsize(TextUtils.TruncateAt type) {
        if(type != null)
            mTextView.setEllipsize(type);
    }

    /*
     * Inner class to implement your own textview
     */
    class CustomTextView extends TextView {

        /**
         * Gravity 16 | 1 is CENTER_VERTICAL | CENTER_HORIZONTAL. An empty label or font falls back
         * to the DEFAULT text or the bold family name, and duplicate parent state lets the color
         * list follow the parent's focus.
         */
        public CustomTextView(Context context, int textSize, String label, String fontType) {
            super(context);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            this.setGravity(16 | 1);
            setDuplicateParentStateEnabled(true);
            this.setText(TextUtils.isEmpty(label) ? "DEFAULT" : label);
            this.setTypeface(Typeface.create(TextUtils.isEmpty(fontType) ? "SK_Btv_Bold" : fontType, Typeface.NORMAL));

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            setLayoutParams(params);

            // The order matters: the first state set that matches is the one used.
            int[][] iaa = new int[][]{
                    new int[]{-android.R.attr.state_enabled},   // disabled
                    new int[]{-android.R.attr.state_focused},   // not focus
                    new int[]{android.R.attr.state_focused} // = focus
            };

            int[] colors = new int[]{
                    Color.parseColor("#6a6a6a"),
                    Color.parseColor("#f4f4f4"),
                    Color.parseColor("#f5513f")
            };

            ColorStateList csl = new ColorStateList(iaa, colors);
            setTextColor(csl);
        }
    }
}

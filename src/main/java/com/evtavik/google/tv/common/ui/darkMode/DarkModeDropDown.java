/*
 * Dropdown field built on DarkModeButton. Its text is anchored left and an 18dp arrow icon is
 * anchored right, both vertically centered, over a dropdown selector background. Text color comes
 * from a two-entry ColorStateList keyed on enabled state, and text size is forced to 18dp in
 * pixels, overriding the XML size. Calling setFocusFont installs a focus listener that switches
 * the text between the bold and medium typefaces loaded at construction. setEnabled tints the
 * arrow.
 */
package com.evtavik.google.tv.common.ui.darkMode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Constraints;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.res.Res;

public class DarkModeDropDown extends DarkModeButton {
    private static final String LOGD = "DarkModeDropDown";

    private ImageView mArrowImage;
    private Typeface mBoldType;
    private Typeface mMediumType;

    public DarkModeDropDown(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both typefaces are fetched once here, so a focus change only swaps references.
        mBoldType = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold);
        mMediumType = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium);

        mArrowImage = new ImageView(context);
        mArrowImage.setId(View.generateViewId());
        mArrowImage.setDuplicateParentStateEnabled(true);

        Constraints.LayoutParams ivArrowDownParams = new Constraints.LayoutParams(AndroidUtil.changeDP2Pixel(18), AndroidUtil.changeDP2Pixel(18));
        ivArrowDownParams.rightToRight = Constraints.LayoutParams.PARENT_ID;
        ivArrowDownParams.rightMargin = AndroidUtil.changeDP2Pixel(12);
        ivArrowDownParams.topToTop = Constraints.LayoutParams.PARENT_ID;
        ivArrowDownParams.bottomToBottom = Constraints.LayoutParams.PARENT_ID;

        ivArrowDownParams.horizontalChainStyle = Constraints.LayoutParams.CHAIN_PACKED;
        addView(mArrowImage, ivArrowDownParams);

        mArrowImage.setImageDrawable(Res.getDrawable(mContext, Res.drawable.ic_arrow_down));

        // Re-anchors the base text with no right anchor and its left edge 12dp in from the
        // parent's left.
        LayoutParams layoutParams = (LayoutParams) mTextView.getLayoutParams();
        layoutParams.rightToRight = LayoutParams.UNSET;
        layoutParams.leftToLeft = LayoutParams.PARENT_ID;
        layoutParams.leftMargin = AndroidUtil.changeDP2Pixel(12);
        mTextView.setLayoutParams(layoutParams);

        // State lists are checked in order and the first match wins. Each entry pairs by index
        // with the colors below, so the first color is for disabled and the second for enabled.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled }, //disabled
                new int[] {  android.R.attr.state_enabled } //enabled
        };

        int[] colors = new int[] {
                871757311,
                0xfff5f5ff
        };

        ColorStateList myList = new ColorStateList(states, colors);

        mTextView.setTextColor(myList);
        // COMPLEX_UNIT_PX is used because the value is already in pixels; passing it as sp would
        // scale it a second time.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,AndroidUtil.changeDP2Pixel(18));
        setBackgroundResource(R.drawable.darkmode_selector_dropdown);
    }

    @Override
    public void setText(String text) {
        mTextView.setText(text);
    }

    @Override
    public void setTextColor(ColorStateList colorStateList) {
        mTextView.setTextColor(colorStateList);
    }

    /**
     * Created with the instance but active only after setFocusFont; the focus flag picks the
     * typeface.
     */
    private OnFocusChangeListener mOnFocusChangeListener = (v, hasFocus) -> {
        LogUtil.debug(LOGD, "onFocusChange(), hasFocus : [" + hasFocus + "]");
        setFontFamily(hasFocus);
    };

    public void setFocusFont() {
        // A view holds a single focus listener, so this replaces any listener set earlier, and any
        // set later replaces this one.
        setOnFocusChangeListener(mOnFocusChangeListener);
    }

    @Override
    public void setTextSize(int size) {
        mTextView.setTextSize(size);
    }

    public void setFontFamily(boolean hasFocus) {
        Typeface font = hasFocus ? mBoldType : mMediumType;
        mTextView.setTypeface(font);
    }


    public void setArrowImage(Res.Image image) {
        Res.setImageDrawable(mArrowImage, image);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        String colorString = enabled ? "#fff5f5ff" : "#33f5f5ff";
        mArrowImage.setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.SRC_IN);
    }
}

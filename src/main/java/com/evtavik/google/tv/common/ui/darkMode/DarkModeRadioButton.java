/*
 * Builds a radio-style button on top of DarkModeButton. It adds a 21dp radio icon that follows the
 * button's state at the left edge, and moves the inherited mTextView to the icon's right. The text
 * gets a colour list for enabled and disabled and an 18dp size in pixels. Selection always
 * switches the text between bold and medium. After setFocusFont is called, focus does the same,
 * and both write mTextView's typeface, so whichever event runs last decides the face shown.
 * removeRadioImage can later collapse the icon and move the text back to the left edge.
 */
package com.evtavik.google.tv.common.ui.darkMode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.res.Res;

public class DarkModeRadioButton extends DarkModeButton {
    private static final String LOGD = "DarkModeRadioButton";

    /**
     * Protected so subclasses, such as the small variant, can resize this icon and replace its
     * drawable after this constructor runs.
     */
    protected ImageView mRadioImage;
    /**
     * Fetched once per instance and reused by setFontFamily on every selection change.
     */
    private Typeface mBoldType = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold);
    private Typeface mMediumType = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium);

    public DarkModeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The icon itself never gains focus or selection, so it copies the button's enabled,
        // selected and focused state to pick its drawable.
        mRadioImage = new ImageView(context);
        // A generated id is required because the text view is later constrained to it through
        // leftToRight.
        mRadioImage.setId(View.generateViewId());
        mRadioImage.setDuplicateParentStateEnabled(true);
        Constraints.LayoutParams layoutParams = new Constraints.LayoutParams(
                AndroidUtil.changeDP2Pixel(21), AndroidUtil.changeDP2Pixel(21));

        // Anchored to the parent's top and bottom as well as its left, so the icon is vertically
        // centred, 12dp in from the left edge.
        layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        layoutParams.topToTop = ConstraintSet.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        layoutParams.leftMargin = AndroidUtil.changeDP2Pixel(12);
        addView(mRadioImage, layoutParams);

        // StateListDrawable uses the first entry whose states all match, so the order matters. An
        // enabled, unselected, focused button skips the first two entries, which need selected,
        // and gets img_radio_enabled_foc. A disabled button fails every entry that needs
        // state_enabled and falls to the last one.
        StateListDrawable backgroundSelector = new StateListDrawable();

        backgroundSelector.addState(
                new int[]{
                        android.R.attr.state_enabled,
                        android.R.attr.state_selected,
                        android.R.attr.state_focused
                }, Res.getDrawable(mContext, Res.drawable.img_radio_selected_foc));

        backgroundSelector.addState(
                new int[]{
                        android.R.attr.state_enabled,
                        android.R.attr.state_selected,
                        -android.R.attr.state_focused
                }, Res.getDrawable(mContext, Res.drawable.img_radio_selected_nor));

        backgroundSelector.addState(
                new int[]{
                        android.R.attr.state_enabled,
                        -android.R.attr.state_selected,
                        android.R.attr.state_focused
                }, Res.getDrawable(mContext, Res.drawable.img_radio_enabled_foc));

        backgroundSelector.addState(
                new int[]{
                        android.R.attr.state_enabled,
                        -android.R.attr.state_selected,
                        -android.R.attr.state_focused
                }, Res.getDrawable(mContext, Res.drawable.img_radio_enabled_nor));

        backgroundSelector.addState(
                new int[]{
                        -android.R.attr.state_enabled
                }, Res.getDrawable(mContext, Res.drawable.img_radio_disabled));

        mRadioImage.setBackground(backgroundSelector);

        // The cast assumes the parent laid out mTextView with ConstraintLayout params. They are
        // edited in place and then reapplied so the layout picks up the change.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                mTextView.getLayoutParams();

        // The text now starts after the icon. Its left-to-parent anchor is cleared, and -1,
        // ConstraintLayout's unset value, drops the right-to-parent anchor.
        params.leftToRight = mRadioImage.getId();
        params.leftToLeft = ConstraintSet.UNSET;
        params.leftMargin = AndroidUtil.changeDP2Pixel(8);
        params.rightToRight = -1;

        mTextView.setLayoutParams(params);

        // Disabled is listed first because ColorStateList also takes the first matching entry. The
        // colours are ARGB: the same F5F5F5 tint with alpha 0x33 (51 of 255) when disabled, and
        // fully opaque when enabled.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled }, // disabled
                new int[] { android.R.attr.state_enabled }, // enabled
        };

        int[] colors = new int[] {
                0x33F5F5F5,
                0xFFF5F5F5
        };

        ColorStateList myList = new ColorStateList(states, colors);
        mTextView.setTextColor(myList);

        // The dp value is converted to pixels and set in px units, so it scales with screen
        // density but ignores the user's font scale.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtil.changeDP2Pixel(18));

        setBackgroundResource(R.drawable.darkmode_selector_radiobutton);
    }

    /**
     * 버튼의 text color 설정
     * @param colorList
     */
    @Override
    public void setTextColor(ColorStateList colorList) {
        // Replaces the enabled/disabled list built in the constructor with the caller's list.
        mTextView.setTextColor(colorList);
    }

    /**
     * 버튼에 포커스 시 폰트 변경
     */
    public void setFocusFont() {
        // Bold-on-focus happens only after this call. It replaces any focus listener already set
        // on this button.
        setOnFocusChangeListener(mOnFocusChangeListener);
    }

    /**
     * Radio 이미지를 숨기고 Text를 버튼 좌측에 붙여 여백을 조정한다
     */
    public void removeRadioImage() {
        if(mRadioImage != null) {
            // GONE takes the icon out of layout, so it no longer reserves its 21dp width.
            mRadioImage.setVisibility(GONE);
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                mTextView.getLayoutParams();

        // The text is anchored to the parent's left with a 10dp margin, instead of the 8dp gap
        // after the icon.
        params.leftToLeft = ConstraintSet.PARENT_ID;
        params.leftMargin = AndroidUtil.changeDP2Pixel(10);

        mTextView.setLayoutParams(params);
    }

    /**
     * Uses its own typefaces, fetched when the listener is built. It sets bold on focus gain and
     * medium on focus loss, whatever the selection state.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        Typeface boldType = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold);
        Typeface mediumType = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium);

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            LogUtil.debug(LOGD, "onFocusChange(), hasFocus : [" + hasFocus + "]");

            mTextView.setTypeface(hasFocus ? boldType : mediumType);
        }
    };

    public void setFontFamily(boolean isSelect) {
        mTextView.setTypeface(isSelect ? mBoldType : mMediumType);
    }

    /**
     * 버튼에 셀렉트 시 폰트 변경
     *
     * @param selected
     */
    @Override
    public void setSelected(boolean selected) {
        // The selected state set by super drives the icon drawable; the font then mirrors it, bold
        // when selected.
        super.setSelected(selected);

        setFontFamily(selected);
    }

    @Override
    public void setTextSize(int textSize) {
        // Calls mTextView's one-argument setTextSize, not the pixel-unit form the constructor
        // uses.
        mTextView.setTextSize(textSize);
    }
}

/*
 * Builds a radio-style settings button laid out from the top rather than centred. A 21dp radio
 * icon that follows the button's state sits 13dp in and 25dp down from the top-left. The inherited
 * mTextView sits 8dp to the icon's right and 15dp down. The text gets a colour list that dims it
 * when disabled and an 18dp size in pixels, and the button gets its own background that changes
 * with focus. Selection always swaps the text between bold and medium, and after setFocusFont so
 * does focus, with the later event winning. Getters expose the text view and the icon so callers
 * can adjust them directly.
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

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.res.Res;

/**
 * 설정 > 청각장애인 설정 전용 Radio Button
 */

public class DarkModeRadioHearingImpairedSettingButton extends DarkModeButton {
    private static final String LOGD = "DarkModeRadioButton";

    /**
     * Created in the constructor and returned by getRadioImage.
     */
    protected ImageView mRadioImage;
    /**
     * Fetched once per instance and reused by setFontFamily whenever selection changes.
     */
    private Typeface mBoldType = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold);
    private Typeface mMediumType = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium);

    public DarkModeRadioHearingImpairedSettingButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mRadioImage = new ImageView(context);
        mRadioImage.setId(View.generateViewId());
        // Lets the icon drawable react to the button's enabled, selected and focused state, since
        // the icon itself is never focused.
        mRadioImage.setDuplicateParentStateEnabled(true);

        Constraints.LayoutParams layoutParams = new Constraints.LayoutParams(
                AndroidUtil.changeDP2Pixel(21), AndroidUtil.changeDP2Pixel(21));

        // Only the top and left are anchored, so the icon stays 25dp from the top however tall the
        // button grows.
        layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        layoutParams.topToTop = ConstraintSet.PARENT_ID;
        layoutParams.leftMargin = AndroidUtil.changeDP2Pixel(13);
        layoutParams.topMargin = AndroidUtil.changeDP2Pixel(25);
        addView(mRadioImage, layoutParams);

        // Entries are checked top to bottom and the first full match wins. For example, an
        // enabled, selected, unfocused button gets img_radio_selected_nor from the second entry,
        // and any disabled button reaches only the last entry.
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

        // The cast requires the parent to have given mTextView ConstraintLayout params.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                mTextView.getLayoutParams();

        // The text is placed 8dp right of the icon. Its left-to-parent anchor is cleared, -1
        // unsets the right-to-parent anchor, and a 15dp top margin pairs with the icon's 25dp
        // offset.
        params.leftToRight = mRadioImage.getId();
        params.leftToLeft = ConstraintSet.UNSET;
        params.leftMargin = AndroidUtil.changeDP2Pixel(8);
        params.rightToRight = -1;
        params.topMargin = AndroidUtil.changeDP2Pixel(15);

        mTextView.setLayoutParams(params);

        // The first matching entry wins, so disabled comes first. 0xB3 << 24 | 0xF5F5F5 gives
        // 0xB3F5F5F5, alpha 179 of 255 (about 70%), while enabled text is fully opaque.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled }, // disabled
                new int[] { android.R.attr.state_enabled }, // enabled
        };

        int[] colors = new int[] {
                0xB3 << 24 | 0xF5F5F5,
                0xFFF5F5F5
        };

        ColorStateList myList = new ColorStateList(states, colors);
        mTextView.setTextColor(myList);

        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtil.changeDP2Pixel(18));

        // The button background follows focus. An enabled, focused button matches the first entry
        // and gets the sel drawable. Unfocused and disabled buttons both get the def drawable.
        StateListDrawable backgroundDrawable = new StateListDrawable();
        backgroundDrawable.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_focused},
                Res.getDrawable(mContext, Res.drawable.btn_setting_sub_tooltip_sel));
        backgroundDrawable.addState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_focused},
                Res.getDrawable(mContext, Res.drawable.btn_setting_sub_tooltip_def));
        backgroundDrawable.addState(new int[] {-android.R.attr.state_enabled},
                Res.getDrawable(mContext, Res.drawable.btn_setting_sub_tooltip_def)); // 비활성화는 기본 표시 사용

        // Replaces any background set earlier for this button.
        this.setBackground(backgroundDrawable);
    }

    /**
     * 버튼의 text color 설정
     * @param colorList
     */
    @Override
    public void setTextColor(ColorStateList colorList) {
        // Replaces the enabled/disabled colour list built in the constructor.
        mTextView.setTextColor(colorList);
    }

    /**
     * 버튼에 포커스 시 폰트 변경
     */
    public void setFocusFont() {
        // Focus-driven bold happens only after this call. It replaces any focus listener already
        // on the button.
        setOnFocusChangeListener(mOnFocusChangeListener);
    }

    /**
     * Uses its own bold and medium faces, fetched when built. Focus loss sets medium even on a
     * selected button.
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
        // true gives bold, false gives medium.
        mTextView.setTypeface(isSelect ? mBoldType : mMediumType);
    }

    /**
     * 버튼에 셀렉트 시 폰트 변경
     *
     * @param selected
     */
    @Override
    public void setSelected(boolean selected) {
        // super updates the selected state that the icon drawable reads; the font then follows it.
        super.setSelected(selected);

        setFontFamily(selected);
    }

    @Override
    public void setTextSize(int textSize) {
        // Goes through mTextView's one-argument setTextSize, unlike the pixel-unit size set in the
        // constructor.
        mTextView.setTextSize(textSize);
    }

    /**
     * Gives callers direct access to the inner text view, so its layout or style can be changed
     * after construction.
     */
    public DarkModeTextView getTextView() {
        return mTextView;
    }

    public ImageView getRadioImage() { return mRadioImage; }
}

/*
 * Builds a two-part radio card in code. The upper ConstraintLayout holds an info DarkModeTextView
 * over a selector background, and the lower one holds a state-driven radio image and a radio
 * label. A full-size frame view is added last, so it draws above both parts. Every child
 * duplicates its parent's drawable state, so the enabled, selected and focused states of this view
 * drive the selectors two levels down. Callers reach both labels through getters and reshape them
 * with setMaxLines, setInfoTextParams and setRadioTextParams; selecting the view also switches the
 * radio label between bold and medium fonts.
 */
package com.evtavik.google.tv.common.ui.darkMode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.global.FontManager.eFontType;
import com.evtavik.google.tv.res.Res;

public class DarkModeTextViewRadioButton extends DarkMode {

    @SuppressWarnings("unused")
    private final static String LOGD = "DarkModeImgViewRadioButton";

    protected DarkModeTextView mInfoTextView;
    private ConstraintLayout mTextLayout;
    /**
     * Field initializers run after the super constructor returns, so both typefaces exist before
     * the constructor body builds the labels.
     */
    private Typeface mBoldType = FontManager.getInstance().getFontTypeFace(eFontType.SK_Btv_Bold);
    private Typeface mMediumType = FontManager.getInstance().getFontTypeFace(eFontType.SK_Btv_Medium);
    private View mBoardImage;
    private ConstraintLayout mRadioLayout;
    protected DarkModeTextView mRadioTextView;
    private ImageView mRadioImage;

    public DarkModeTextViewRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mTextLayout = new ConstraintLayout(context);
        mTextLayout.setId(generateViewId());
        mTextLayout.setDuplicateParentStateEnabled(true);
        // Only topToTop is set, so with no horizontal constraint this 191x107dp block sits at the
        // parent's left edge.
        LayoutParams textLayoutParams = new Constraints.LayoutParams(AndroidUtil.changeDP2Pixel(191), AndroidUtil.changeDP2Pixel(107));
        textLayoutParams.topToTop = LayoutParams.PARENT_ID;
        mTextLayout.setBackgroundResource(R.drawable.darkmode_selector_text_radiobutton_top_textview);
        addView(mTextLayout, textLayoutParams);

        // mInfoTextView
        mInfoTextView = new DarkModeTextView(mContext, AndroidUtil.changeDP2Pixel(13), "", getResources().getString(R.string.SK_Btv_Medium));
        // The cast holds because DarkModeTextView presets ConstraintLayout.LayoutParams tied to
        // all four parent edges. Those constraints stay in place, so the 170.5dp width leaves (191
        // - 170.5) / 2 = 10.25dp on each side inside the 191dp block.
        LayoutParams infoTextViewLayoutParams = (LayoutParams) mInfoTextView.getLayoutParams();
        infoTextViewLayoutParams.topToTop = LayoutParams.PARENT_ID;
        infoTextViewLayoutParams.width = AndroidUtil.changeDP2Pixel(170.5f);
        infoTextViewLayoutParams.height = AndroidUtil.changeDP2Pixel(40);
        mInfoTextView.setLayoutParams(infoTextViewLayoutParams);
        // Setting a single colour replaces DarkModeTextView's state-based ColorStateList with one
        // colour for every state.
        mInfoTextView.setTextColor(Color.parseColor("#f5f5ff"));
        mInfoTextView.setGravity(Gravity.CENTER);
        mInfoTextView.setLineSpacing(AndroidUtil.changeDP2Pixel(7), 1.f);
        mTextLayout.addView(mInfoTextView);

        mRadioLayout = new ConstraintLayout(context);
        mRadioLayout.setId(generateViewId());
        mRadioLayout.setDuplicateParentStateEnabled(true); //focus 적용
        // Pinned to the bottom at 48dp, so together with the 107dp top block the two parts fill
        // 155dp, the height of the frame view below.
        LayoutParams radioLayoutParams = new Constraints.LayoutParams(AndroidUtil.changeDP2Pixel(191), AndroidUtil.changeDP2Pixel(48));
        radioLayoutParams.leftToLeft = LayoutParams.PARENT_ID;
        radioLayoutParams.rightToRight = LayoutParams.PARENT_ID;
        radioLayoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        mRadioLayout.setBackgroundResource(R.drawable.darkmode_selector_text_radiobutton_bottom_textview);
        addView(mRadioLayout, radioLayoutParams);

        mRadioImage = new ImageView(context);
        mRadioImage.setId(generateViewId());
        mRadioImage.setDuplicateParentStateEnabled(true); //focus 적용
        LayoutParams radioImageLayoutParams = new Constraints.LayoutParams(AndroidUtil.changeDP2Pixel(21), AndroidUtil.changeDP2Pixel(21));
        radioImageLayoutParams.leftToLeft = LayoutParams.PARENT_ID;
        radioImageLayoutParams.topToTop = LayoutParams.PARENT_ID;
        radioImageLayoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        radioImageLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(12);
        mRadioLayout.addView(mRadioImage, radioImageLayoutParams);

        // The first matching entry wins. The four enabled entries cover every selected/focused
        // combination, and any disabled state falls through to the last entry.
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected, android.R.attr.state_focused}, Res.getDrawable(mContext, Res.drawable.img_radio_selected_foc));
        sd.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected, -android.R.attr.state_focused}, Res.getDrawable(mContext, Res.drawable.img_radio_selected_nor));
        sd.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_selected, android.R.attr.state_focused}, Res.getDrawable(mContext, Res.drawable.img_radio_enabled_foc));
        sd.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_selected, -android.R.attr.state_focused}, Res.getDrawable(mContext, Res.drawable.img_radio_enabled_nor));
        sd.addState(new int[]{-android.R.attr.state_enabled }, Res.getDrawable(mContext, Res.drawable.img_radio_disabled));
        mRadioImage.setBackground(sd);

        // mRadioTextView
        mRadioTextView = new DarkModeTextView(mContext, AndroidUtil.changeDP2Pixel(18), "", getResources().getString(R.string.SK_Btv_Medium));
        LayoutParams radioTextViewLayoutParams = (LayoutParams) mRadioTextView.getLayoutParams();
        // Setting leftToLeft and rightToRight to -1 clears the parent constraints preset by
        // DarkModeTextView. This leaves the label anchored 8dp to the right of the radio image,
        // while its top and bottom parent constraints keep it vertically centred.
        radioTextViewLayoutParams.leftToRight = mRadioImage.getId();
        radioTextViewLayoutParams.leftToLeft = -1;
        radioTextViewLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(8);
        radioTextViewLayoutParams.rightToRight = -1;
        mRadioTextView.setLayoutParams(radioTextViewLayoutParams);
        mRadioTextView.setTextColor(Color.parseColor("#f5f5ff"));
        mRadioLayout.addView(mRadioTextView);

        mBoardImage = new View(context);
        mBoardImage.setId(generateViewId());
        mBoardImage.setDuplicateParentStateEnabled(true); //focus 적용
        // 191x155dp matches the two stacked blocks (107 + 48); added last, it draws over them, and
        // its selector follows this view's state.
        LayoutParams boardImageLayoutParams = new Constraints.LayoutParams(AndroidUtil.changeDP2Pixel(191), AndroidUtil.changeDP2Pixel(155));
        boardImageLayoutParams.leftToLeft = LayoutParams.PARENT_ID;
        boardImageLayoutParams.rightToRight = LayoutParams.PARENT_ID;
        boardImageLayoutParams.topToTop = LayoutParams.PARENT_ID;
        addView(mBoardImage, boardImageLayoutParams);
        mBoardImage.setBackgroundResource(R.drawable.darkmode_selector_text_radiobutton_foc);
    }

    public DarkModeTextView getRadioTextView(){
        return mRadioTextView;
    }

    public DarkModeTextView getInfoTextView(){
        return mInfoTextView;
    }
    /**
     * A null count leaves that label's line limit untouched; a given count also turns on end
     * ellipsizing.
     */
    public void setMaxLines(Integer infoLines, Integer radioLines){
        if(infoLines != null) {
            mInfoTextView.setMaxLines(infoLines);
            mInfoTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
        if(radioLines != null){
            mRadioTextView.setMaxLines(radioLines);
            mRadioTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * A null leaves that dimension unchanged; the values are written straight into the layout
     * params, so they are pixels or the WRAP_CONTENT/MATCH_PARENT constants.
     */
    public void setInfoTextParams(Integer width, Integer height){
        ConstraintLayout.LayoutParams infoTextViewLayoutParams = (ConstraintLayout.LayoutParams) mInfoTextView.getLayoutParams();

        if(width !=null){
            infoTextViewLayoutParams.width = width;
        }
        if(height !=null){
            infoTextViewLayoutParams.height = height;
        }

        mInfoTextView.setLayoutParams(infoTextViewLayoutParams);
    }

    /**
     * Same null handling as setInfoTextParams, but the gravity is always applied.
     */
    public void setRadioTextParams(Integer width, Integer height, int gravity){
        ConstraintLayout.LayoutParams radioTextViewLayoutParams = (ConstraintLayout.LayoutParams) mRadioTextView.getLayoutParams();

        if (width != null) {
            radioTextViewLayoutParams.width = width;
        }
        if (height != null) {
            radioTextViewLayoutParams.height = height;
        }

        mRadioTextView.setLayoutParams(radioTextViewLayoutParams);
        mRadioTextView.setGravity(gravity);
    }

    public void setFontFamily(boolean isBold){
        mRadioTextView.setTypeface(isBold ? mBoldType : mMediumType);
    }

    /**
     * Selection also swaps the radio label's font: bold when selected, medium otherwise.
     */
    @Override public void setSelected(boolean selected) {
        super.setSelected(selected);
        setFontFamily(selected);
    }
}

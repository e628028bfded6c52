/*
 * Builds an image card with a radio row under it. A 195x155dp CardView, centred horizontally,
 * stacks a 195x107dp image area over a 195x48dp row holding a 21dp radio icon and a text view; 107
 * plus 48 fills the card's 155dp exactly. The inner views copy their parent's drawable state, so
 * the button's enabled, selected and focused states reach the icon and the row background. The
 * text view is created in setDefaultAttribute from the XML textSize, text and fontFamily, after
 * the icon exists, because the text is constrained to the icon's id. Selecting the button switches
 * the text between bold and medium.
 */
package com.evtavik.google.tv.common.ui.darkMode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.res.Res;

public class DarkModeSettingImgRadioButton extends DarkMode {
    private static final String LOGD = "DarkModeImgViewRadioButton";

    /**
     * Outer container that holds both the image area and the radio row.
     */
    private CardView mImageCardView;

    private ConstraintLayout mRadioLayout;
    private ImageView mViewImage;
    /**
     * Created in setDefaultAttribute rather than in the field declarations, so setText and
     * setFontFamily rely on construction having finished.
     */
    protected DarkModeTextView mTextView;
    private ImageView mRadioImage;
    private View mBoardImage;

    /**
     * Fetched once per instance and reused by setFontFamily on each selection change.
     */
    private Typeface mBoldType = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold);
    private Typeface mMediumType = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium);

    public DarkModeSettingImgRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mImageCardView = new CardView(context);
        mImageCardView.setId(View.generateViewId());
        // Starts the state chain: the card copies the button's state, the image and row copy the
        // card's, and the icon copies the row's.
        mImageCardView.setDuplicateParentStateEnabled(true);
        // CardView takes the radius in pixels; this value is not converted from dp.
        mImageCardView.setRadius(12);
        Constraints.LayoutParams cardViewLayoutParams = new Constraints.LayoutParams(
                AndroidUtil.changeDP2Pixel(195), AndroidUtil.changeDP2Pixel(155));
        // Left and right anchors centre the card horizontally within this button.
        cardViewLayoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        cardViewLayoutParams.rightToRight = ConstraintSet.PARENT_ID;
        addView(mImageCardView, cardViewLayoutParams);

        mViewImage = new ImageView(context);
        mViewImage.setId(View.generateViewId());
        mViewImage.setDuplicateParentStateEnabled(true);
        Constraints.LayoutParams layoutParams = new Constraints.LayoutParams(
                AndroidUtil.changeDP2Pixel(195), AndroidUtil.changeDP2Pixel(107));
        // The image fills the top 195x107dp of the card.
        mImageCardView.addView(mViewImage, layoutParams);

        mRadioLayout = new ConstraintLayout(context);
        mRadioLayout.setId(View.generateViewId());
        mRadioLayout.setDuplicateParentStateEnabled(true);
        Constraints.LayoutParams radioLayoutLayoutParams = new Constraints.LayoutParams(
                AndroidUtil.changeDP2Pixel(195), AndroidUtil.changeDP2Pixel(48));
        radioLayoutLayoutParams.topToTop = ConstraintSet.PARENT_ID;
        // A 107dp top margin places the row directly under the image: 107 + 48 = 155, the card
        // height.
        radioLayoutLayoutParams.topMargin = AndroidUtil.changeDP2Pixel(107);
        // Through the copied state, this selector can change the row's look with focus or
        // selection.
        mRadioLayout.setBackgroundResource(R.drawable.darkmode_selector_text_radiobutton_bottom_textview);
        mImageCardView.addView(mRadioLayout, radioLayoutLayoutParams);

        mRadioImage = new ImageView(context);
        mRadioImage.setId(View.generateViewId());
        mRadioImage.setDuplicateParentStateEnabled(true);
        Constraints.LayoutParams radioImageLayoutParams = new Constraints.LayoutParams(
                AndroidUtil.changeDP2Pixel(21), AndroidUtil.changeDP2Pixel(21));

        // Centred vertically in the 48dp row, 13dp from its left.
        radioImageLayoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        radioImageLayoutParams.topToTop = ConstraintSet.PARENT_ID;
        radioImageLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        radioImageLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(13);
        mRadioLayout.addView(mRadioImage, radioImageLayoutParams);

        // First full match wins. An enabled, unselected, unfocused button reaches the fourth
        // entry, and a disabled one reaches only the last.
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

        // Must run after mRadioImage and mRadioLayout exist, because it constrains the text to the
        // icon's id and adds it to the row.
        setDefaultAttribute(context, attrs);
    }

    /**
     * The TypedArray indexes 0, 1 and 2 follow the order of the requested attribute array, so
     * reordering that array changes which value each index returns.
     */
    private void setDefaultAttribute(Context context, AttributeSet attrs) {

        int textSize;
        String text = "";
        String fontStyle = "";

        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.textSize, android.R.attr.text, android.R.attr.fontFamily});

        // If the XML has no textSize, it falls back to 18dp converted to pixels.
        textSize = typedArray.getDimensionPixelSize(0, AndroidUtil.changeDP2Pixel(18));
        text += typedArray.getString(1);
        fontStyle += typedArray.getString(2);

        // recycle releases the TypedArray, so all values must be read before this line.
        typedArray.recycle();

        LogUtil.debug(LOGD, "setDefaultAttribute | " + text + " | " + fontStyle + " | " + textSize);

        // The next cast requires the DarkModeTextView constructor to have set ConstraintLayout
        // params on itself.
        mTextView = new DarkModeTextView(mContext, textSize, text, fontStyle);

        ConstraintLayout.LayoutParams textViewLayoutParams = (ConstraintLayout.LayoutParams)
                mTextView.getLayoutParams();

        // The text starts 8dp right of the icon. The left-to-parent anchor is cleared, and -1
        // unsets the right-to-parent anchor.
        textViewLayoutParams.leftToRight = mRadioImage.getId();
        textViewLayoutParams.leftToLeft = ConstraintSet.UNSET;
        textViewLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(8);
        textViewLayoutParams.rightToRight = -1;

        mTextView.setLayoutParams(textViewLayoutParams);

        // Disabled comes first because ColorStateList takes the first match. 0xB3F5F5F5 has alpha
        // 179 of 255 for disabled text; enabled text is opaque.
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

        // addView without params keeps the params just set on mTextView, so the constraints to the
        // icon hold inside the row.
        mRadioLayout.addView(mTextView);
    }

    public void setText(String text) {
        // Replaces the text read from XML.
        mTextView.setText(text);
    }

    public void setImageView(Drawable drawable) {
        // The drawable is set as a background, so it is stretched to the 195x107dp image area
        // rather than scaled by an ImageView scale type.
        mViewImage.setBackground(drawable);
    }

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
        // The selected state flows through the copied state to the row and icon; the text font
        // then follows it.
        super.setSelected(selected);

        setFontFamily(selected);
    }
}

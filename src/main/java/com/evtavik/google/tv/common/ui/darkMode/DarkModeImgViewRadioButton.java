/*
 * Image choice tile with a radio indicator. An 82x71dp rounded card holds an 82x47dp picture above
 * an 82x24dp strip with a radio icon and a label. An 82x71dp board with a focus selector covers
 * the same area. Each added child copies its parent's drawable state, so this view's enabled,
 * selected and focused states reach the radio icon through the card and the strip. Selection also
 * drives the label font: setSelected switches to bold when selected and to medium otherwise. The
 * label is built last because it is constrained to the radio icon's id.
 */
package com.evtavik.google.tv.common.ui.darkMode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.res.Res;

public class DarkModeImgViewRadioButton extends DarkMode {
    private static final String LOGD = "DarkModeImgViewRadioButton";

    private CardView mImageCardView;
    protected DarkModeTextView mTextView;
    private ImageView mViewImage;
    private ConstraintLayout mRadioLayout;
    private ImageView mRadioImage;
    private View mBoardImage;
    private Typeface mBoldType;
    private Typeface mMediumType;

    public DarkModeImgViewRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mBoldType = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold);
        mMediumType = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium);

        mImageCardView = new CardView(context);
        mImageCardView.setId(View.generateViewId());
        mImageCardView.setDuplicateParentStateEnabled(true);
        // CardView takes the radius in pixels, so 12 is not scaled for density.
        mImageCardView.setRadius(12);
        // Only horizontal constraints are set, so the card is centered horizontally and, with no
        // vertical constraint, sits at the top.
        Constraints.LayoutParams cardParams = new Constraints.LayoutParams(AndroidUtil.changeDP2Pixel(82), AndroidUtil.changeDP2Pixel(71));
        cardParams.leftToLeft = Constraints.LayoutParams.PARENT_ID;
        cardParams.rightToRight = Constraints.LayoutParams.PARENT_ID;
        addView(mImageCardView, cardParams);

        mViewImage = new ImageView(context);
        mViewImage.setId(View.generateViewId());
        mViewImage.setDuplicateParentStateEnabled(true);
        Constraints.LayoutParams imageParams = new Constraints.LayoutParams(AndroidUtil.changeDP2Pixel(82), AndroidUtil.changeDP2Pixel(47));
        imageParams.leftToLeft = Constraints.LayoutParams.PARENT_ID;
        imageParams.rightToRight = Constraints.LayoutParams.PARENT_ID;
        // CardView is a FrameLayout, so the constraint fields in these params are not used inside
        // it.
        mImageCardView.addView(mViewImage, imageParams);

        mRadioLayout = new ConstraintLayout(context);
        mRadioLayout.setId(View.generateViewId());
        mRadioLayout.setDuplicateParentStateEnabled(true);
        Constraints.LayoutParams layoutParams = new Constraints.LayoutParams(AndroidUtil.changeDP2Pixel(82), AndroidUtil.changeDP2Pixel(24));
        layoutParams.leftToLeft = Constraints.LayoutParams.PARENT_ID;
        layoutParams.rightToRight = Constraints.LayoutParams.PARENT_ID;
        layoutParams.topToTop = Constraints.LayoutParams.PARENT_ID;
        // With the 47dp image above, this 47dp margin plus the 24dp height adds up to the card's
        // 71dp.
        layoutParams.topMargin = AndroidUtil.changeDP2Pixel(47);
        mRadioLayout.setBackgroundResource(R.drawable.darkmode_selector_bottom_radiobutton);
        mImageCardView.addView(mRadioLayout, layoutParams);

        mRadioImage = new ImageView(context);
        mRadioImage.setId(View.generateViewId());
        mRadioImage.setDuplicateParentStateEnabled(true);
        // A 12dp icon, 6dp in from the strip's left and vertically centered in the 24dp strip.
        Constraints.LayoutParams radioParams = new Constraints.LayoutParams(AndroidUtil.changeDP2Pixel(12), AndroidUtil.changeDP2Pixel(12));
        radioParams.leftToLeft = Constraints.LayoutParams.PARENT_ID;
        radioParams.topToTop = Constraints.LayoutParams.PARENT_ID;
        radioParams.bottomToBottom = Constraints.LayoutParams.PARENT_ID;
        radioParams.leftMargin = AndroidUtil.changeDP2Pixel(6);
        mRadioLayout.addView(mRadioImage, radioParams);

        // Each enabled entry names enabled, selected and focused outright, so the four cannot
        // overlap. Any disabled state falls through to the last entry.
        StateListDrawable list = new StateListDrawable();
        list.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected, android.R.attr.state_focused}, Res.getDrawable(mContext, Res.drawable.img_radio_selected_foc));
        list.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected, -android.R.attr.state_focused}, Res.getDrawable(mContext, Res.drawable.img_radio_selected_nor));
        list.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_selected, android.R.attr.state_focused}, Res.getDrawable(mContext, Res.drawable.img_radio_enabled_foc));
        list.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_selected, -android.R.attr.state_focused}, Res.getDrawable(mContext, Res.drawable.img_radio_enabled_nor));
        list.addState(new int[]{-android.R.attr.state_enabled}, Res.getDrawable(mContext, Res.drawable.img_radio_disabled));
        mRadioImage.setBackground(list);

        mBoardImage = new View(context);
        mBoardImage.setId(View.generateViewId());
        mBoardImage.setDuplicateParentStateEnabled(true);
        // Same size and horizontal placement as the card, so its selector covers the whole tile
        // area.
        Constraints.LayoutParams boardParams = new Constraints.LayoutParams(AndroidUtil.changeDP2Pixel(82), AndroidUtil.changeDP2Pixel(71));
        boardParams.leftToLeft = Constraints.LayoutParams.PARENT_ID;
        boardParams.rightToRight = Constraints.LayoutParams.PARENT_ID;
        boardParams.topToTop = Constraints.LayoutParams.PARENT_ID;
        addView(mBoardImage, boardParams);
        mBoardImage.setBackgroundResource(R.drawable.darkmode_selector_img_radiobutton_foc);

        // Must run after mRadioImage gets its id, because the label is constrained to it.
        setDefaultAttribute(context, attrs);

        // Lets children draw outside this view's bounds instead of being clipped.
        setClipChildren(false);
    }

    private void setDefaultAttribute(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.textSize, android.R.attr.text, android.R.attr.fontFamily });
        // Indices follow the array above: 0 is size, 1 is text, 2 is font; the default size is
        // 10dp.
        int textSize = a.getDimensionPixelSize(0, AndroidUtil.changeDP2Pixel(10));
        String text	= "" + a.getString(1);
        String font	= "" + a.getString(2);
        a.recycle();

        LogUtil.debug("DarkModeImgViewRadioButton", "setDefaultAttribute | " + text + " | " + font + " | " + textSize);

        mTextView = new DarkModeTextView(mContext, textSize, text, font);

        // Places the label 8dp to the right of the radio icon and drops any left or right parent
        // anchor.
        LayoutParams layoutParams = (LayoutParams) mTextView.getLayoutParams();
        layoutParams.leftToRight = mRadioImage.getId();
        layoutParams.leftToLeft = LayoutParams.UNSET;
        layoutParams.leftMargin = AndroidUtil.changeDP2Pixel(8);
        layoutParams.rightToRight = LayoutParams.UNSET;
        mTextView.setLayoutParams(layoutParams);

        mTextView.setTextColor(Color.parseColor("#f5f5ff"));
        mRadioLayout.addView(mTextView);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setImageView(Drawable drawable) {
        mViewImage.setBackground(drawable);
    }

    public void setFontFamily(boolean hasFocus) {
        Typeface font = hasFocus ? mBoldType : mMediumType;
        mTextView.setTypeface(font);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setFontFamily(selected);
    }
}

/*
 * Builds a focusable settings button that shows a small state-dependent icon to the left of the
 * text view it inherits from DarkModeButton. The constructor does all the layout work: it adds the
 * icon as a constrained child, re-anchors the existing text view to sit after it, and gives icon
 * and text separate focused and unfocused looks.
 */
package com.evtavik.google.tv.common.ui.darkMode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.res.Res;

public class DarkSettingButton extends DarkModeButton {

    // Define Log Cat.
    private static final String LOGD = "DarkSettingButton";

    private ImageView mSettingIcon = null;

    public DarkSettingButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mSettingIcon = new ImageView(context);
        mSettingIcon.setId(View.generateViewId());
        // The icon has no focus of its own; copying the button's state is what lets the focused
        // and unfocused drawables below switch when the button gains focus.
        mSettingIcon.setDuplicateParentStateEnabled(true);
        // A 15dp square pinned to the parent's left edge; tying both top and bottom to the parent
        // centres it vertically.
        ConstraintLayout.LayoutParams layoutParams = new Constraints.LayoutParams(AndroidUtil.changeDP2Pixel(15), AndroidUtil.changeDP2Pixel(15));
        layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        layoutParams.topToTop = ConstraintSet.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        this.addView(mSettingIcon, layoutParams);

        StateListDrawable statelistDrawable = new StateListDrawable();
        statelistDrawable.addState(new int[] { -android.R.attr.state_focused }, Res.getDrawable(mContext, Res.drawable.live_channel_setting_nor));
        statelistDrawable.addState(new int[] { android.R.attr.state_focused }, Res.getDrawable(mContext, Res.drawable.live_channel_setting_foc));
        mSettingIcon.setBackground(statelistDrawable);

        // Reuses the text view's existing constraint params; clearing its left-to-left and
        // right-to-right anchors moves the text from its inherited position to start 4dp after the
        // icon.
        layoutParams = (ConstraintLayout.LayoutParams) mTextView.getLayoutParams();
        layoutParams.leftToRight = mSettingIcon.getId();
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
        layoutParams.leftMargin = AndroidUtil.changeDP2Pixel(4);
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        mTextView.setLayoutParams(layoutParams);

        int[][] colorStates = new int[][]{
                new int[]{ -android.R.attr.state_focused },
                new int[]{ android.R.attr.state_focused }
        };

        // The two colors match the two state sets by index: grey when unfocused, near-white when
        // focused.
        ColorStateList colorStateList = new ColorStateList(
                colorStates,
                new int[] {
                        0xffA0A0A0,
                        0xffF5F5F5
                }
        );
        mTextView.setTextColor(colorStateList);
        mTextView.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold));

        this.setBackgroundResource(com.evtavik.google.tv.R.drawable.darkmode_setting_button_selector);
    }


    @Override
    public void setText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    /**
     * Width and height are in dp and converted to pixels; for example, 20 by 20 replaces the 15dp
     * default square.
     */
    public void setIconSize(int width, int height) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSettingIcon.getLayoutParams();
        layoutParams.width = AndroidUtil.changeDP2Pixel(width);
        layoutParams.height = AndroidUtil.changeDP2Pixel(height);
        mSettingIcon.setLayoutParams(layoutParams);
    }

}

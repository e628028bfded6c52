/*
 * Checkbox row built on DarkModeButton. After the base constructor has added the text child, it
 * adds an 18dp box with a check icon stacked on it, re-anchors the text to the right of the box
 * and swaps in a checkbox selector background. Checked means the view's selected state. Both new
 * children duplicate the parent's drawable state, so the icon's state list shows the check only
 * while this view is selected. setEnabled dims the icon through a color filter.
 */
package com.evtavik.google.tv.common.ui.darkMode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.res.Res;

public class DarkModeCheckBox extends DarkModeButton {
    private static final String LOGD = "DarkModeCheckBox";

    private ImageView mCheckBoxIcon;
    private View mCheckBoxBg;

    public DarkModeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        mCheckBoxBg = new View(context);
        // The id is needed because both the icon and the text are constrained to this view.
        mCheckBoxBg.setId(View.generateViewId());
        mCheckBoxBg.setDuplicateParentStateEnabled(true);

        // Pinned to the parent's left, top and bottom, which centers it vertically, 21.5dp in from
        // the left edge.
        Constraints.LayoutParams boardParams = new Constraints.LayoutParams(AndroidUtil.changeDP2Pixel(18), AndroidUtil.changeDP2Pixel(18));
        boardParams.leftToLeft = Constraints.LayoutParams.PARENT_ID;
        boardParams.topToTop = Constraints.LayoutParams.PARENT_ID;
        boardParams.bottomToBottom = Constraints.LayoutParams.PARENT_ID;
        boardParams.leftMargin = AndroidUtil.changeDP2Pixel(21.5f);
        addView(mCheckBoxBg, boardParams);

        mCheckBoxBg.setBackgroundResource(R.drawable.bg_checkbox);

        mCheckBoxIcon = new ImageView(context);
        mCheckBoxIcon.setDuplicateParentStateEnabled(true);
        Constraints.LayoutParams checkIconParams = new Constraints.LayoutParams(AndroidUtil.changeDP2Pixel(18), AndroidUtil.changeDP2Pixel(18));
        // Constrained to all four sides of the box, so the same-size icon sits exactly over it.
        checkIconParams.leftToLeft = mCheckBoxBg.getId();
        checkIconParams.topToTop = mCheckBoxBg.getId();
        checkIconParams.bottomToBottom = mCheckBoxBg.getId();
        checkIconParams.rightToRight = mCheckBoxBg.getId();
        addView(mCheckBoxIcon, checkIconParams);

        StateListDrawable list = new StateListDrawable();
        list.addState(new int[] { android.R.attr.state_selected }, Res.getDrawable(context, Res.drawable.ic_check));
        // Unselected maps to no drawable, so only the box background shows.
        list.addState(new int[] { -android.R.attr.state_selected }, null);
        mCheckBoxIcon.setBackground(list);

        // Drops the base text's left-to-parent and right-to-parent anchors and ties its left edge
        // to the box's right, plus 12.5dp.
        LayoutParams textLayoutParam = (LayoutParams) mTextView.getLayoutParams();
        textLayoutParam.leftToRight = mCheckBoxBg.getId();
        textLayoutParam.leftToLeft = LayoutParams.UNSET;
        textLayoutParam.leftMargin = AndroidUtil.changeDP2Pixel(12.5f);
        textLayoutParam.rightToRight = LayoutParams.UNSET;
        mTextView.setLayoutParams(textLayoutParam);
        mTextView.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium));
        setBackgroundResource(R.drawable.darkmode_selector_checkbox);
    }

    @Override
    public void setText(String text) {
        if(mTextView != null) {
            mTextView.setText(text);
        }
    }

    public void setCheckImageLeftMargin(int marginLeft){
        if(mCheckBoxBg != null) {
            ConstraintLayout.LayoutParams boardParams = (ConstraintLayout.LayoutParams) mCheckBoxBg.getLayoutParams();
            // The argument is in dp and is converted before use; it replaces the 21.5dp default.
            boardParams.leftMargin = AndroidUtil.changeDP2Pixel(marginLeft);
            mCheckBoxBg.setLayoutParams(boardParams);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Same color at full alpha when enabled and at alpha 0x33 when disabled, applied in SRC_IN
        // mode.
        String colorString = enabled ? "#fff5f5ff" : "#33f5f5ff";
        mCheckBoxIcon.setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.SRC_IN);
    }
}

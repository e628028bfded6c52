/*
 * Icon button built on DarkMode, made of a 27.5x40dp board carrying the button selector and a
 * small 6.5x12dp image. Both are created in the constructor and copy this view's drawable state,
 * so focus and press show on them. The picture is supplied later through either setImageView
 * overload, which installs it as the image view's background.
 */
package com.evtavik.google.tv.common.ui.darkMode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Constraints;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.res.Res;

public class DarkModeImgViewButton extends DarkMode {
    private static final String LOGD = "DarkModeImgViewButton";

    private View mBoardImage;
    private ImageView mViewImage;

    public DarkModeImgViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mBoardImage = new View(context);
        mBoardImage.setId(View.generateViewId());
        mBoardImage.setDuplicateParentStateEnabled(true);

        // Constrained left, right and top only, so the board is centered horizontally and pinned
        // to the top.
        Constraints.LayoutParams boardParams = new Constraints.LayoutParams(AndroidUtil.changeDP2Pixel(27.5f), AndroidUtil.changeDP2Pixel(40));
        boardParams.leftToLeft = Constraints.LayoutParams.PARENT_ID;
        boardParams.rightToRight = Constraints.LayoutParams.PARENT_ID;
        boardParams.topToTop = Constraints.LayoutParams.PARENT_ID;
        addView(mBoardImage, boardParams);

        mBoardImage.setBackgroundResource(R.drawable.darkmode_selector_button);

        mViewImage = new ImageView(context);
        mViewImage.setId(View.generateViewId());
        mViewImage.setDuplicateParentStateEnabled(true);
        // Constrained to all four parent sides, so it is centered both ways; a drawable set later
        // is stretched to this size.
        Constraints.LayoutParams viewParams = new Constraints.LayoutParams(AndroidUtil.changeDP2Pixel(6.5f), AndroidUtil.changeDP2Pixel(12));
        viewParams.leftToLeft = Constraints.LayoutParams.PARENT_ID;
        viewParams.rightToRight = Constraints.LayoutParams.PARENT_ID;
        viewParams.topToTop = Constraints.LayoutParams.PARENT_ID;
        viewParams.bottomToBottom = Constraints.LayoutParams.PARENT_ID;
        addView(mViewImage, viewParams);
    }

    public void setImageView(Drawable drawable) {
        mViewImage.setBackground(drawable);
    }

    public void setImageView(Res.Image... res) {
        Res.setBackground(mViewImage, res);
    }
}

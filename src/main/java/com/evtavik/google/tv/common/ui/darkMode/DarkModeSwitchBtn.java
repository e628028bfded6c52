/*
 * Builds a horizontal switch row in code: a label on the left, a SwitchIcon chained to its right,
 * and a SwitchBgView stretched over the whole button. The label's size and text come from the
 * android:textSize and android:text XML attributes. Label and icon copy the parent's drawable
 * state, so focus and selection set on the button reach them. setSelectedUi pushes the on/off
 * state to the icon and can animate the background; setDimUi recolours the label and forwards its
 * flag to the icon.
 */
package com.evtavik.google.tv.common.ui.darkMode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.global.FontManager.eFontType;

public class DarkModeSwitchBtn extends ConstraintLayout {
	private TextView mTextView;
	private SwitchBgView mBg;
	public SwitchIcon mSwitchIcon;

	public DarkModeSwitchBtn(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
				android.R.attr.textSize,
				android.R.attr.text
		});

		// Falls back to 12dp converted to pixels; either way the value is in pixels, hence
		// COMPLEX_UNIT_PX below.
		int textSizeDpi    = typedArray.getDimensionPixelSize(0, AndroidUtil.changeDP2Pixel(12));
		String text   = typedArray.getString(1);

		typedArray.recycle();

		mTextView = new TextView(context);
		mTextView.setId(View.generateViewId());
		mTextView.setDuplicateParentStateEnabled(true);//focus 적용
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeDpi);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topToTop = LayoutParams.PARENT_ID;
		layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
		layoutParams.leftToLeft  = LayoutParams.PARENT_ID;
		layoutParams.leftMargin  = AndroidUtil.changeDP2Pixel(10);

		addView(mTextView, layoutParams);

		mTextView.setTextColor(Color.parseColor("#f5f5ff"));
		mTextView.setText(text);
		mTextView.setTypeface(FontManager.getInstance().getFontTypeFace(eFontType.SK_Btv_Bold));

		mSwitchIcon = new SwitchIcon(context);
		mSwitchIcon.setId(View.generateViewId());
		mSwitchIcon.setDuplicateParentStateEnabled(true);//focus 적용
		layoutParams = new Constraints.LayoutParams(AndroidUtil.changeDP2Pixel(35), AndroidUtil.changeDP2Pixel(17));
		// Chains the icon to the label's right edge, so the label's generated id must already
		// exist.
		layoutParams.leftToRight = mTextView.getId();
		layoutParams.topToTop = LayoutParams.PARENT_ID;
		layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
		layoutParams.leftMargin = AndroidUtil.changeDP2Pixel(9.5f);
		addView(mSwitchIcon, layoutParams);

		mBg = new SwitchBgView(context);
		// A 0x0 size with all four parent edges constrained means match-constraints, so the
		// background spans the whole button; added last, it draws above the label and icon.
		layoutParams = new Constraints.LayoutParams(AndroidUtil.changeDP2Pixel(0), AndroidUtil.changeDP2Pixel(0));
		layoutParams.leftToLeft    = LayoutParams.PARENT_ID;
		layoutParams.rightToRight  = LayoutParams.PARENT_ID;
		layoutParams.topToTop      = LayoutParams.PARENT_ID;
		layoutParams.bottomToBottom= LayoutParams.PARENT_ID;
		mBg.setBackgroundResource(R.drawable.bg_switch_btn_14dp);
		addView(mBg, layoutParams);
	}

	public void setSelectedUi(boolean isOn) {
		setSelectedUi(isOn, false);
	}

	/**
	 * The label and icon pick up the selected state through duplicate-parent-state; the icon also
	 * gets a direct call so it can animate.
	 */
	public void setSelectedUi(boolean isOn, boolean isAnimation) {
		setSelected(isOn);
		if (mSwitchIcon != null) {
			mSwitchIcon.setSelectedUi(isOn, isAnimation);
		}

		if (isAnimation) {
			mBg.startAnimation();
		}
	}

	public void setDimUi(boolean isEnabled) {
		if (mTextView != null ) {
			// true picks the colour with 0x33 alpha, false the opaque one.
			mTextView.setTextColor(Color.parseColor(isEnabled ? "#33F5F5FF" : "#F5F5FF"));
		}

		if (mSwitchIcon != null) {
			mSwitchIcon.setDimUi(isEnabled);
		}
	}

}

/*
 * Shrinks the radio button. After the parent constructor builds the full-size version, this
 * resizes the inherited icon to 16dp and gives it a two-entry selector. It also narrows the text
 * gap to 9dp, sets a 16dp size in pixels and swaps the background resource. The parent's selection
 * and focus font behaviour is unchanged.
 */
package com.evtavik.google.tv.common.ui.darkMode;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.res.Res;

public class DarkModeSmallRadioButton extends DarkModeRadioButton {
	private static final String LOGD = "DarkModeSmallRadioButton";

	public DarkModeSmallRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Reuses the icon's existing params, so the parent's anchors and 12dp left margin stay;
		// only the size changes.
		ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
				mRadioImage.getLayoutParams();

		layoutParams.width = AndroidUtil.changeDP2Pixel(16);
		layoutParams.height = AndroidUtil.changeDP2Pixel(16);

		mRadioImage.setLayoutParams(layoutParams);

		// Replaces the parent's five-entry selector. Both entries require enabled and ignore
		// focus, so a disabled button matches neither entry.
		StateListDrawable backgroundSelector = new StateListDrawable();

		backgroundSelector.addState(
				new int[]{
						android.R.attr.state_enabled,
						android.R.attr.state_selected
				}, Res.getDrawable(mContext, Res.drawable.radio_sel_foc_s));

		backgroundSelector.addState(
				new int[]{
						android.R.attr.state_enabled,
						-android.R.attr.state_selected
				}, Res.getDrawable(mContext, Res.drawable.radio_def_foc_s));

		mRadioImage.setBackground(backgroundSelector);

		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
				mTextView.getLayoutParams();

		// Only the gap after the icon changes; the anchors set by the parent remain.
		params.leftMargin = AndroidUtil.changeDP2Pixel(9);

		mTextView.setLayoutParams(params);

		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtil.changeDP2Pixel(16));

		setBackgroundResource(R.drawable.darkmode_selector_small_radiobutton);
	}
}

/*
 * A centred TextView with a generated id, pixel text size and state-based colours. It swaps in
 * defaults when the text or font is the literal string "null", and presets constraints that centre
 * it in a ConstraintLayout parent.
 */
package com.evtavik.google.tv.common.ui.darkMode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class DarkModeTextView extends TextView {
	public DarkModeTextView(Context context, int textSize, String text, String fontFamily) {
		super(context);
		setId(View.generateViewId());
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setGravity(Gravity.CENTER);
		setDuplicateParentStateEnabled(true);
		setText("null".equalsIgnoreCase(text) ? "DEFAULT" : text);
 		setTypeface(Typeface.create("null".equalsIgnoreCase(fontFamily) ? "SK_Btv_Bold" : fontFamily, Typeface.NORMAL));

		// ColorStateList uses the first matching entry, so a disabled view gets the 0x33-alpha
		// colour whatever its focus; enabled views fall through to the unfocused or focused entry.
		int [][] states = new int[][] {
			new int[]{-android.R.attr.state_enabled},  // disabled
			new int[]{-android.R.attr.state_focused},  // normal
			new int[]{android.R.attr.state_focused},  // focused
		};

		int[] colors = new int[] {
				0x33F5F5FF,
				0xFFF5F5FF,
				0xFFF5F5FF,
		};

		setTextColor( new ColorStateList(states,colors));
		setDefaultLayoutParams();
	}

	/**
	 * Presets ConstraintLayout.LayoutParams so callers can cast getLayoutParams() and adjust the
	 * constraints.
	 */
	private void setDefaultLayoutParams(){
		ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
		layoutParams.rightToRight= ConstraintLayout.LayoutParams.PARENT_ID;
		layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
		layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
		setLayoutParams(layoutParams);

	}

}

/*
 * Shows caption text in one hidden TextView inside a RelativeLayout, placed at one of six corner
 * or edge positions. getSpannableString turns a raw caption body into text by way of
 * ClosedCaptionParser and wraps all of it in one color-and-align span, and the caller then hands
 * that text to updateData. show and hide switch visibility and clear the text. updateData rebuilds
 * the layout params and text size only when align or font size differs from the values cached in
 * mLastAlign and mLastFontSize.
 */
package com.evtavik.google.tv.main;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.FontManager;

public class ClosedCaptionView extends RelativeLayout {
	private final String LOGD = "ClosedCaptionView";

	public final static int ALIGN_LT = 1;
	public final static int ALIGN_LB = 2;
	public final static int ALIGN_CT = 3;
	public final static int ALIGN_CB = 4;
	public final static int ALIGN_RT = 5;
	public final static int ALIGN_RB = 6;

	private TextView mTextView;
	/**
	 * 0 matches none of the ALIGN constants, so the first updateData call with a valid align
	 * always applies a layout.
	 */
	private int mLastAlign = 0;
	private float mLastFontSize = 0;

	public ClosedCaptionView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// The TextView starts GONE, and only show makes it visible.
		mTextView = new TextView(context);
		mTextView.setVisibility(View.GONE);
		Typeface tf = FontManager.getInstance().getFontTypeFace(
				FontManager.eFontType.SK_Btv_Bold);
		mTextView.setTypeface(tf);
		this.addView(mTextView);
	}

	/**
	 * Returns null for a null or empty body and also when parseRoot returns null; otherwise one
	 * span covers the whole parsed text, from index 0 to its length.
	 */
	public SpannableString getSpannableString(String body, int color,
			int align) {
		SpannableString spannableString = null;

		if (body != null && !body.isEmpty()) {
			ClosedCaptionParser.RootInfo rootInfo = ClosedCaptionParser.parseRoot(body);
			if (rootInfo == null) {
				return null;
			}
			String bodyText = ClosedCaptionParser.parseBody(rootInfo);
			spannableString = new SpannableString(bodyText);
			spannableString.setSpan(new ClosedCaptionTextColorSpan(color, align),
					0, bodyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannableString;
	}

	public void show() {
		LogUtil.info(LOGD, "show called");
		// The text is cleared before the view becomes visible, so a caption left from before is
		// not shown again.
		mTextView.setText(null);
		mTextView.setVisibility(View.VISIBLE);
	}

	public void updateData(CharSequence text, float fontSize, float lineSpacing, int align) {
		if (text == null) {
			text = "";
		}

		// Layout and text size are rebuilt only on change. The box width is 20 times the font size
		// in dp, e.g. fontSize 24 gives 480 dp passed to setAlign.
		if (mLastAlign != align || mLastFontSize != fontSize) {
			mLastAlign = align;
			mLastFontSize = fontSize;

			setAlign(align, 20 * fontSize);
			mTextView.setTextSize(fontSize);
		}

		// Line spacing and text are applied on every call, even when the cached align and size
		// match.
		mTextView.setLineSpacing(lineSpacing, 1);
		mTextView.setText(text, TextView.BufferType.SPANNABLE);
	}

	public void hide() {
		LogUtil.info(LOGD, "hide called");
		mTextView.setVisibility(View.GONE);
		mTextView.setText(null);
	}

	public void clearText() {
		mTextView.setText(null);
	}

	/**
	 * maxTextWidth is in dp and is converted to pixels for the box width, while the height wraps
	 * the content.
	 */
	private void setAlign(int align, float maxTextWidth) {
		LogUtil.info(LOGD, "setAlign: " + align);
		LayoutParams layoutParams = new LayoutParams(
				AndroidUtil.changeDP2Pixel(maxTextWidth),
				LayoutParams.WRAP_CONTENT);

		// margins keep the caption inside the safe area
		switch (align) {
			case ALIGN_LT:
				layoutParams.leftMargin = AndroidUtil.changeDP2Pixel(83);
				layoutParams.topMargin = AndroidUtil.changeDP2Pixel(54.0F);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				mTextView.setGravity(Gravity.LEFT);
				break;

			case ALIGN_LB:
				layoutParams.leftMargin = AndroidUtil.changeDP2Pixel(83);
				layoutParams.bottomMargin = AndroidUtil.changeDP2Pixel(54);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				mTextView.setGravity(Gravity.LEFT);
				break;

			case ALIGN_CT:
				layoutParams.topMargin = AndroidUtil.changeDP2Pixel(54);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				mTextView.setGravity(Gravity.CENTER);
				break;

			case ALIGN_CB:
				layoutParams.bottomMargin = AndroidUtil.changeDP2Pixel(54);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				mTextView.setGravity(Gravity.CENTER);
				break;

			case ALIGN_RT:
				layoutParams.rightMargin = AndroidUtil.changeDP2Pixel(83);
				layoutParams.topMargin = AndroidUtil.changeDP2Pixel(54);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				mTextView.setGravity(Gravity.RIGHT);
				break;

			case ALIGN_RB:
				layoutParams.rightMargin = AndroidUtil.changeDP2Pixel(83);
				layoutParams.bottomMargin = AndroidUtil.changeDP2Pixel(54);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				mTextView.setGravity(Gravity.RIGHT);
				break;

			// An unrecognized align returns before setLayoutParams, so the TextView keeps its
			// previous params and gravity.
			default:
				return;
		}

		mTextView.setLayoutParams(layoutParams);
	}
}

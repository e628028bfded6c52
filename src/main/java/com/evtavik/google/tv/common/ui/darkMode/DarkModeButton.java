/*
 * Text button built on DarkMode. The constructor reads text size, text and font family from the
 * XML attributes, wraps them in one child DarkModeTextView and gives itself a button selector
 * background. Text setters forward to that child. After each measure pass, and after the two
 * spanned setters, refreshRect raises the width and height in the layout params so the text plus
 * fixed padding fits.
 */
package com.evtavik.google.tv.common.ui.darkMode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;

public class DarkModeButton extends DarkMode {
    private static final String LOGD = "DarkModeButton";

    protected DarkModeTextView mTextView;

    public DarkModeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultAttribute(context, attrs);
        setBackgroundResource(R.drawable.darkmode_selector_button);
    }

    private void setDefaultAttribute(Context context, AttributeSet attrs) {
        // Values are read back by index in the order of this array: 0 is size, 1 is text, 2 is
        // font; the default size is 16dp.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.textSize, android.R.attr.text, android.R.attr.fontFamily });
        int textSize = a.getDimensionPixelSize(0, AndroidUtil.changeDP2Pixel(16));
        String text	= "" + a.getString(1);
        String font	= "" + a.getString(2);
        a.recycle();

        // Uses mContext, which DarkMode's init set during super, so this must run after the super
        // constructor.
        mTextView = new DarkModeTextView(mContext, textSize, text, font);
        addView(mTextView);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setText(SpannableString str) {
        mTextView.setText(str);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        refreshRect();
    }

    private void refreshRect() {
        ViewGroup.LayoutParams lp = getLayoutParams();

        float viewWidth = lp.width;
        float viewHeight = lp.height;

        // A 0 spec is UNSPECIFIED with size 0, so the text is measured at its natural,
        // unconstrained size.
        mTextView.measure(0, 0);

        // grow the view so the text fits with its padding
        float textWidth = mTextView.getMeasuredWidth() + 43;
        float textHeight = mTextView.getMeasuredHeight() + 24;

        // MATCH_PARENT (-1) is left alone; any other value, including WRAP_CONTENT (-2), is raised
        // to the text size when smaller. Example: text measured at 100x30 px with params of 80 x
        // WRAP_CONTENT gives 143 x 54.
        if (viewHeight != ViewGroup.LayoutParams.MATCH_PARENT && viewHeight < textHeight) {
            viewHeight = textHeight;
        }

        if (viewWidth != ViewGroup.LayoutParams.MATCH_PARENT && viewWidth < textWidth) {
            viewWidth = textWidth;
        }

        // Writes into the existing params object in place rather than setting a new one.
        lp.width = (int)viewWidth;
        lp.height = (int)viewHeight;
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public void setTextSize(int size) {
        mTextView.setTextSize(size);
    }

    public void setSpannedText(Spanned spanned) {
        mTextView.setText(spanned);
        refreshRect();
    }

    public void setText(SpannableStringBuilder builder){
        mTextView.setText(builder, TextView.BufferType.SPANNABLE);
        refreshRect();
    }

    public void setTypeface(Typeface typeface) {
        if(typeface == null){
            return;
        }

        mTextView.setTypeface(typeface);
    }

    public void setTextColor(ColorStateList tint) {
        mTextView.setTextColor(tint);
    }
}

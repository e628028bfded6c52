/*
 * Draws a focusable button whose centred label and minimum size come from XML attributes. The
 * constructor reads textSize, text and fontFamily, and creates a TextView centred by constraints
 * on all four sides. It colours the label from a ColorStateList keyed to the parent's state. Each
 * measure pass and each setText call runs refreshRect, which enlarges the layout params so the
 * label plus fixed padding always fits.
 */
package com.evtavik.google.tv.nlu.agreement;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.res.Res;

public class NuguConfirmDarkBtn extends ConstraintLayout {

    private static final String LOGD = "NuguConfirmDarkBtn";

    private Context mContext;
    /**
     * Protected so subclasses can style the label; it copies the parent's drawable state, so
     * focusing the button changes the text colour.
     */
    protected TextView mTextView;

    public NuguConfirmDarkBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        this.setDefaultAttribute(context, attrs);

        setBackgroundResource(R.drawable.darkmode_button_non_default_stroke);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void setDefaultAttribute(Context context, AttributeSet attrs) {
        // textsize text fontfamily
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.textSize, android.R.attr.text, android.R.attr.fontFamily
        });

        // Falls back to 15 dp, converted to pixels, when textSize is not set.
        int textSize = a.getDimensionPixelSize(0, AndroidUtil.changeDP2Pixel(15));
        // Appending "" turns a missing attribute into the string "null"; the fontFamily check
        // below relies on that to pick its default.
        String text = a.getString(1) + "";
        String fontFamily = a.getString(2) + "";

        // recycle
        a.recycle();

        LogUtil.debug(LOGD, "setDefaultAttribute | " + text + " | " + fontFamily + " | " + textSize);

        mTextView = new TextView(mContext);
        ConstraintLayout.LayoutParams textViewLayoutParams = new
                ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.leftToLeft = 0;
        textViewLayoutParams.rightToRight = 0;
        textViewLayoutParams.topToTop = 0;
        textViewLayoutParams.bottomToBottom = 0;
        mTextView.setLayoutParams(textViewLayoutParams);

        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTextView.setText(text);
        // A missing family, or a literal "null" in any letter case, is replaced by a fixed default
        // family.
        Typeface typeface = Typeface.create("null".equalsIgnoreCase(fontFamily) ? "SK_Btv_Bold" : fontFamily, Typeface.NORMAL);
        mTextView.setTypeface(typeface);
        mTextView.setGravity(Gravity.CENTER);
        // Without this the TextView would never see focus or selection, since only the parent is
        // focusable.
        mTextView.setDuplicateParentStateEnabled(true);

        // ColorStateList picks the first row whose states all match, so the three colours below
        // follow these rows in order; the rows' own comments name the cases.
        int[][] states = new int[][]{
                new int[]{Res.S_N, -Res.S_F, -Res.S_S}, // not focused, not selected
                new int[]{Res.S_N, -Res.S_F, Res.S_S}, // not focused, selected
                new int[]{Res.S_N, Res.S_F} // focus
        };

        int[] colors = new int[]{
                Color.parseColor("#4a4a4a"),
                Color.parseColor("#d4d4d4"),
                Color.parseColor("#f5f5f5"),
        };

        ColorStateList textColorStateList = new ColorStateList(states, colors);
        mTextView.setTextColor(textColorStateList);
        addView(mTextView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        refreshRect();
    }

    private void refreshRect() {

        ViewGroup.LayoutParams thisLp = getLayoutParams();
        float thisWidth = thisLp.width;
        float thisHeight = thisLp.height;

        // measure(0, 0) passes an UNSPECIFIED spec, which gives the label's natural size with no
        // limit.
        mTextView.measure(0, 0);
        float textViewWidth = mTextView.getMeasuredWidth();
        float textViewHeight = mTextView.getMeasuredHeight();

        // Both paddings are in pixels, added to pixel measurements. For example, a 100 by 30 label
        // gives a minimum of 143 by 54, and layout params of 120 by 60 become 143 by 60.
        textViewWidth += 43; // 좌우 여백
        textViewHeight += 24; // 상하 여백

        // 텍스트가 들어갈 최소 크기 보장
        if (thisHeight < textViewHeight) {
            thisHeight = textViewHeight;
        }

        // MATCH_PARENT and WRAP_CONTENT are negative constants, so either one is smaller than any
        // measured size and gets replaced by a fixed pixel value.
        if (thisWidth < textViewWidth) {
            thisWidth = textViewWidth;
        }

        // Writes into the existing params object without requesting a new layout, so the parent
        // sees the new size when it next reads these params.
        thisLp.width = (int) thisWidth;
        thisLp.height = (int) thisHeight;
    }

    /**
     * Re-runs refreshRect so a longer label raises the minimum size at once.
     */
    public void setText(String text) {
        mTextView.setText(text);
        refreshRect();
    }
}

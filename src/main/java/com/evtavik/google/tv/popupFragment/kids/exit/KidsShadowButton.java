/*
 * Builds a focusable ConstraintLayout button with one centred TextView child. The button's own
 * state drives the selector background, and the text colour follows through duplicated parent
 * state. The code-only constructor sets an 18 sp size and the font from FontManager. The XML
 * constructor reads textSize, text and fontFamily from attributes and falls back to defaults.
 * setText and setTextSize change the child afterwards.
 */
package com.evtavik.google.tv.popupFragment.kids.exit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.global.FontManager;

public class KidsShadowButton extends ConstraintLayout {

    /**
     * Pixel sizes are computed once at class load; they are both the button's minimum size and the
     * child's fixed size.
     */
    private static final int MIN_WIDTH = AndroidUtil.changeDP2Pixel(116);
    private static final int MIN_HEIGHT = AndroidUtil.changeDP2Pixel(43);

    protected Context mContext;
    private TextView mText;

    public KidsShadowButton(Context context) {
        super(context);
        init(context);
    }

    public KidsShadowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    protected void init(Context context) {
        this.mContext = context;

        // The layout, not the TextView, takes focus, so D-pad focus changes the background and,
        // through the child, the text colour.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClipChildren(false);

        setMinimumWidth(MIN_WIDTH);
        setMinimumHeight(MIN_HEIGHT);

        setBackgroundResource(R.drawable.kids_shadow_btn_selector);

        mText = new TextView(mContext);

        // The child is fixed at MIN_WIDTH by MIN_HEIGHT and constrained to all four parent edges,
        // which centres it.
        LayoutParams layoutParams = new Constraints.LayoutParams(MIN_WIDTH, MIN_HEIGHT);
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.leftToLeft = LayoutParams.PARENT_ID;
        layoutParams.rightToRight = LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        mText.setLayoutParams(layoutParams);
        mText.setGravity(Gravity.CENTER);
        // ColorStateList uses the first matching row, so a disabled button gets the first colour
        // even when focused, and only enabled buttons reach the focus rows.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled}, // disabled
                new int[] { -android.R.attr.state_focused}, // unfocused
                new int[] {android.R.attr.state_focused} // focused
        };
        int[] colors = new int[] {0xff4a4a4a, 0xff503025, 0xfffffefe};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        mText.setTextColor(colorStateList);
        mText.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold));
        // The single-argument setTextSize takes scaled pixels, so this is 18 sp.
        mText.setTextSize(18f);
        mText.setLines(1);
        mText.setEllipsize(TextUtils.TruncateAt.END);
        // The child copies the button's drawable state, which lets the focused and disabled
        // colours apply.
        mText.setDuplicateParentStateEnabled(true);

        addView(mText);
    }

    protected void init(Context context, AttributeSet attrs) {
        this.mContext = context;

        setFocusable(true);
        setFocusableInTouchMode(true);
        setClipChildren(false);

        setMinimumWidth(MIN_WIDTH);
        setMinimumHeight(MIN_HEIGHT);

        setBackgroundResource(R.drawable.kids_shadow_btn_selector);

        mText = new TextView(mContext);

        LayoutParams layoutParams = new Constraints.LayoutParams(MIN_WIDTH, MIN_HEIGHT);
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.leftToLeft = LayoutParams.PARENT_ID;
        layoutParams.rightToRight = LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        mText.setLayoutParams(layoutParams);

        // Values are read by index in this array's order: 0 textSize, 1 text, 2 fontFamily. The
        // textColor entry at 3 is never read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {
                android.R.attr.textSize,
                android.R.attr.text,
                android.R.attr.fontFamily,
                android.R.attr.textColor
        });

        // Without a textSize attribute, 15 dp converted to pixels is used.
        int textSize = a.getDimensionPixelSize(0, AndroidUtil.changeDP2Pixel(15));
        // Appending "" turns a missing attribute into the string "null"; the checks below then
        // fall back to "DEFAULT" text and the SK_Btv_Bold family. A literal text of "null" falls
        // back too.
        String text = a.getString(1) + "";
        String fontFamily = a.getString(2) + "";

        a.recycle();

        // getDimensionPixelSize returned pixels, so the unit is given explicitly as px.
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mText.setGravity(Gravity.CENTER);

        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled}, // disabled
                new int[] { -android.R.attr.state_focused}, // unfocused
                new int[] {android.R.attr.state_focused} // focused
        };
        int[] colors = new int[] {0xff4a4a4a, 0xff503025, 0xfffffefe};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        mText.setTextColor(colorStateList);
        mText.setText("null".equalsIgnoreCase(text) ? "DEFAULT" : text);
        mText.setTypeface(Typeface.create("null".equalsIgnoreCase(fontFamily) ?  "SK_Btv_Bold" : fontFamily, Typeface.NORMAL));
        mText.setLines(1);
        mText.setEllipsize(TextUtils.TruncateAt.END);
        mText.setDuplicateParentStateEnabled(true);

        addView(mText);
    }

    public void setText (String text) {
        mText.setText(text);
    }

    /**
     * The value is taken as scaled pixels, unlike the pixel size used by the XML constructor.
     */
    public void setTextSize(int size) {
        mText.setTextSize(size);
    }
}

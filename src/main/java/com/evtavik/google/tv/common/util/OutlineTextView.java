/*
 * Draws a TextView's text twice per frame: first stroked in the outline colour, then filled in the
 * normal colour. TextView paints with its private mCurTextColor field, so initView gets that field
 * by reflection, and onDraw swaps it to the outline colour for the stroke pass and back for the
 * fill pass. The outline width from the attributes becomes the paint's stroke width, and a fixed
 * shadow is applied. The colours, stroke width and shadow go into SavedState and are restored from
 * it.
 */
package com.evtavik.google.tv.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtavik.google.tv.R;

import java.lang.reflect.Field;

public class OutlineTextView extends TextView {

    private final String LOGD = "OutlineTextView";

    private int outlineColor;
    private int textColor;
    private Field colorField;
    private int shadowColor;

    /**
     * This constructor skips initView, so colorField stays null and onDraw does only the normal
     * fill pass.
     */
    public OutlineTextView(Context context) {
        super(context);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        try {
            /** 클레스 분석을 통해 TextView의 속성을 가져온다 */
            colorField = TextView.class.getDeclaredField("mCurTextColor");
            colorField.setAccessible(true); // 딜레로 변경 시 권한 설정
            // Read before the outline color is applied, so this is the default text color kept
            // in saved state.
            textColor = getTextColors().getDefaultColor();

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OutlineTextView);
            // With no attribute the outline is transparent, so the stroke pass draws nothing
            // visible.
            outlineColor = a.getColor(R.styleable.OutlineTextView_otvOutlineColor, Color.TRANSPARENT);
            float outlineWidth = a.getDimensionPixelSize(R.styleable.OutlineTextView_otvOutlineWidth, 0);
            setOutlineStrokeWidth(outlineWidth);
            shadowColor = Color.parseColor("#80000000");
            // Shadow radius 2 with a 2px offset to the right and down.
            setShadowLayer(2.0F, 2.0F, 2.0F, shadowColor);
            a.recycle();
        } catch (NoSuchFieldException e) {
            LogUtil.info(LOGD, "e : " + e.toString());
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public void setTextColor(int color) {
        // Kept in sync so the saved state holds the user's color.
        textColor = color;
        super.setTextColor(color);
    }

    /**
     * Takes effect on the next draw; setOutlineStrokeWidth, by contrast, does not invalidate.
     */
    public void setOutlineColor(int color) {
        this.outlineColor = color;
        invalidate();
    }

    /**
     * 외곽선 굵기설정
     */
    public void setOutlineStrokeWidth(float width) {
        Paint outlinePaint = getPaint();
        // A width of 3 gives a 7px stroke; since a stroke is centred on the glyph edge, about
        // 3.5px shows outside the fill.
        outlinePaint.setStrokeWidth(2.0F * width + 1.0F);
    }

    /**
     * 객체 랜더링 시 호출되는 메소드(화면에 보일 때 마다 호출)
     * 테두리 - STROKE 적용 , 그 위에 본래의 텍스트를 FILL로 표시
     */
    @Override
    synchronized public void onDraw(Canvas canvas) {
        if (colorField != null) {
            /** TextView의 속성값을 변경하여 본래의 글꼴을 변조 없이 표시하기 위해 사용 */
            int curColor = getCurrentTextColor();
            setColorField(outlineColor);
            getPaint().setStyle(Paint.Style.STROKE);
            super.onDraw(canvas);

            setColorField(curColor);
            getPaint().setStyle(Paint.Style.FILL);
        }
        // This fill pass always runs: over the outline when reflection worked, or alone when it
        // did not.
        super.onDraw(canvas);
    }

    /**
     * 클레스의 직접 접근한다.
     */
    private void setColorField(int color) {
        try {
            // Writing the field directly bypasses the overridden setTextColor, so textColor is
            // never overwritten with the outline colour.
            colorField.setInt(this, color);
        } catch (IllegalArgumentException e) {
            LogUtil.info(LOGD, "e : " + e.toString());
        } catch (IllegalAccessException e) {
            LogUtil.info(LOGD, "e : " + e.toString());
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.textColor = textColor;
        ss.outlineColor = outlineColor;
        // This saves the expanded width (2w+1), and restore sets it back as is, without expanding
        // it again.
        ss.outlineWidth = getPaint().getStrokeWidth();
        ss.shadowColor = shadowColor;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by onSaveInstanceState in this class.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.textColor = savedState.textColor;
        this.outlineColor = savedState.outlineColor;
        this.getPaint().setStrokeWidth(savedState.outlineWidth);
        this.shadowColor = savedState.shadowColor;
        getPaint().setShadowLayer(2.0F, 2.0F, 2.0F, shadowColor);
    }

    private static class SavedState extends BaseSavedState {

        int textColor;
        int outlineColor;
        float outlineWidth;
        int shadowColor;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields are read in the same order writeToParcel writes them; changing one order without
         * the other corrupts restored values.
         */
        private SavedState(Parcel in) {
            super(in);
            this.textColor = in.readInt();
            this.outlineColor = in.readInt();
            this.outlineWidth = in.readFloat();
            this.shadowColor = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.textColor);
            out.writeInt(this.outlineColor);
            out.writeFloat(this.outlineWidth);
            out.writeInt(this.shadowColor);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}

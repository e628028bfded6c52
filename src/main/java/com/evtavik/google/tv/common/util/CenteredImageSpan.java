/*
 * An ImageSpan that centres its drawable vertically within the text line. When the drawable is
 * taller than the font, getSize enlarges the reported font metrics so the line grows to fit it,
 * and draw then shifts the canvas down to place the image. Both methods fetch the drawable through
 * getCachedDrawable, which keeps it in a weak reference and asks ImageSpan for it again once it
 * has been collected.
 */
package com.evtavik.google.tv.common.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {
    private final static String LOGD = "CenteredImageSpan";

    /**
     * Can be cleared by the garbage collector at any time, and getCachedDrawable refills it, so
     * callers must not assume the same Drawable instance between calls.
     */
    private WeakReference<Drawable> mDrawableRef;

    public CenteredImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    //return  bound  of  drawable
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {

        Drawable drawable = getCachedDrawable();
        Rect bound = drawable.getBounds();

        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int drawableHeight = bound.height();
            // Ascent is negative and descent positive, so this is the full glyph height; for
            // example ascent -30 and descent 8 give 38.
            int fontHeight = Math.abs(fmPaint.ascent - fmPaint.descent);

            // Right position in the center through top/bottom if imageSpan svg height is larger than TextView line height
            if (drawableHeight > fontHeight) {
                // Half the excess goes above and half below; a drawable 50 high against font
                // height 38 gives 6, so ascent becomes -36 and descent 14. Integer division drops
                // an odd pixel, so an excess of 13 also gives 6 per side.
                fmPaint.ascent = fmPaint.ascent - (drawableHeight - fontHeight) / 2;
                fmPaint.descent = fmPaint.descent + (drawableHeight - fontHeight) / 2;
            }

            fontMetricsInt.ascent = fmPaint.ascent;
            fontMetricsInt.descent = fmPaint.descent;
            // Top and bottom are set equal to ascent and descent, so the line height is exactly
            // the adjusted ascent-to-descent span with no extra room.
            fontMetricsInt.top = fmPaint.ascent;
            fontMetricsInt.bottom = fmPaint.descent;

            LogUtil.debug(LOGD, "getSize | " + drawableHeight + " | " + fontHeight + " | " + (drawableHeight - fontHeight) / 2);
        }

        // The span's width is the right edge of the bounds, which equals the drawable's width only
        // when its left bound is 0.
        return bound.right;
    }

    //draws  our  bitmap
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Drawable drawable = getCachedDrawable();
        // The save and restore pair keeps the translation below from leaking into text drawn after
        // this span.
        canvas.save();

        Rect bound = drawable.getBounds();
        int drawableHeight = bound.height();
        int fontHeight = Math.abs(paint.getFontMetricsInt().ascent - paint.getFontMetricsInt().descent);
        int ascentDiff = 0;

        if (drawableHeight > fontHeight) {
            // For a tall drawable the offset is a quarter of the space left below it in the line,
            // e.g. a line 60 high and height 40 give 5.
            ascentDiff = (bottom - top - drawableHeight) / 4;
        } else {
            // A drawable no taller than the font is moved down by half the difference; font height
            // 38 and drawable height 20 put it 9 pixels below the line top.
            ascentDiff = (fontHeight - drawableHeight) / 2;
        }

        float transY = top + ascentDiff;
        LogUtil.debug(LOGD, "draw | " + drawableHeight + " | " + fontHeight + " | " + x + " | " + ascentDiff + " | " + bottom);

        // The drawable paints at its own bounds relative to this new origin, so x positions it
        // horizontally and transY vertically.
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns the drawable from the weak reference if it is still alive; otherwise it takes a new
     * one from getDrawable and caches it again.
     */
    private Drawable getCachedDrawable() {
        Drawable drawable = mDrawableRef != null ? mDrawableRef.get() : null;
        if (drawable == null) {
            drawable = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(drawable);
        }
        LogUtil.debug(LOGD, "getCachedDrawable | " + drawable);
        return drawable;
    }
}

/*
 * Paints the reservation background drawable stretched to the view's measured size. Outside text
 * mode it leaves a fixed rectangle unpainted. setTextMode switches that rectangle on or off and
 * triggers a redraw.
 */
package com.evtavik.google.tv.popupFragment.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;

public class ReservationBgView  extends View {
    private Drawable mBgDrawable = null;
    private boolean mTextMode = false;
    public ReservationBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The drawable is loaded once and reused on every draw.
        mBgDrawable = getResources().getDrawable(R.drawable.bg_livetv_reservation);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // background drawable size setting
        if (mBgDrawable != null) {
            // Bounds are reset on every measure, so the drawable always spans the full view.
            mBgDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Saving here and restoring at the end keeps the clip from applying to later drawing.
        canvas.save();

        // outside text mode, cut a window out of the background
        if (!mTextMode) {
            // The hole runs from (36dp, 26.5dp) to (227dp, 133.5dp): 36+191 across and 26.5+107
            // down, converted to pixels.
            float x = AndroidUtil.changeDP2Pixel(36.0f);
            float drawableW = AndroidUtil.changeDP2Pixel(191.0f);
            float y = AndroidUtil.changeDP2Pixel(26.5f);
            float drawableH = AndroidUtil.changeDP2Pixel(107.0f);

            // DIFFERENCE removes the rectangle from the clip, so the drawable is drawn everywhere
            // except inside it.
            canvas.clipRect(x, y, x + drawableW, y + drawableH, Region.Op.DIFFERENCE);
        }

        // draw background drawable
        if (mBgDrawable != null) {
            mBgDrawable.draw(canvas);
        }

        canvas.restore();
    }
    /**
     * invalidate() schedules onDraw, so the hole appears or disappears on the next frame.
     */
    public void setTextMode(boolean mode) {
        mTextMode = mode;
        invalidate();
    }
}

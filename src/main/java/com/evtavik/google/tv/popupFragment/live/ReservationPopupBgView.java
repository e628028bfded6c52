/*
 * Paints a fixed background drawable over the whole view, leaving one rectangle unpainted while
 * text mode is off. setTextMode stores the flag and invalidates, so onDraw runs again with or
 * without the cutout.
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

/**
 * 텍스트 모드에 따라 배경 클립 영역이 바뀌므로 invalidate 로 다시 그리는 뷰
 */
public class ReservationPopupBgView extends View {
    private Drawable    mBgDrawable;                // 배경 드로어블

    /** 현재 진행 시간에 여백 있을 경우 false, 없을 경우 true */
    private boolean mTextMode = false;

    public ReservationPopupBgView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mBgDrawable = getResources().getDrawable(R.drawable.bg_livetv_mini);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if(mBgDrawable != null) {
            mBgDrawable.setBounds(0,0, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Save before clipping and restore after drawing so the cutout does not leak into anything
        // drawn later on this canvas.
        canvas.save();

        // With text mode off, a rectangle 191 dp wide and 107 dp tall, with its top-left corner at
        // (36, 406.5) dp, is subtracted from the clip. DIFFERENCE keeps everything outside that
        // rectangle, so the drawable is painted around it.
        if (!mTextMode) {
            float dstLeft = AndroidUtil.changeDP2Pixel(36);
            float dstRight = dstLeft + AndroidUtil.changeDP2Pixel(191);
            float dstTop = AndroidUtil.changeDP2Pixel(406.5f);
            float dstBottom = dstTop + AndroidUtil.changeDP2Pixel(107f);
            canvas.clipRect(dstLeft,dstTop,dstRight,dstBottom, Region.Op.DIFFERENCE);
        }

        if(mBgDrawable != null) {
            // Bounds are reset to the laid-out size on every draw, so the drawable fills the view
            // whatever bounds were set before.
            mBgDrawable.setBounds(0,0,getWidth(), getHeight());
            mBgDrawable.draw(canvas);
        }

        canvas.restore();
    }

    public void setTextMode(boolean isTextMode) {
        mTextMode = isTextMode;

        invalidate();
    }
}

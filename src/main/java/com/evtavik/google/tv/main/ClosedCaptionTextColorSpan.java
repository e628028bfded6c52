/*
 * Draws caption text at its measured width, either over a filled background box or, when the
 * smart-font opacity setting is "0", over an outline instead of the box. The outline colour comes
 * from the hearing-impaired font settings manager, which is read again on every draw.
 */
package com.evtavik.google.tv.main;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingManager;

public class ClosedCaptionTextColorSpan extends ReplacementSpan {

    private int backgroundColor;
    private int textColor;

    public ClosedCaptionTextColorSpan(int textColor, int backgroundColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    /**
     * Reports only the text width and leaves fm unchanged.
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        // The box spans the text width, from the paint's ascent above the baseline y down to its
        // descent below it.
        RectF rect = new RectF(x, y + paint.ascent(), x + paint.measureText(text, start, end), y + paint.descent());

        String colorHex = HearingImpairedSmartFontSettingManager.getInstance().getFontColorBGString();
        boolean isNoBackground = "0".equals(HearingImpairedSmartFontSettingManager.getInstance().getFontOpacity());
        // Example: opacity "0" with a settings colour of "FFFFFF" strokes the glyphs 4 px wide in
        // white, and the fill below then draws the text colour over them; an empty setting strokes
        // in black.
        if(isNoBackground){
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4f);
            if(!TextUtils.isEmpty(colorHex)){
                int bgColor = Color.parseColor("#"+colorHex);
                paint.setColor(bgColor);
            }else {
                int bgColor = Color.parseColor("#000000");
                paint.setColor(bgColor);
            }

            canvas.drawText(text, start, end, x, y, paint);
        } else {
            paint.setColor(this.backgroundColor);
            canvas.drawRect(rect, paint);
        }
        // The style goes back to FILL because the outline branch left the shared paint in STROKE
        // mode.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.textColor);
        canvas.drawText(text, start, end, x, y, paint);
    }
}

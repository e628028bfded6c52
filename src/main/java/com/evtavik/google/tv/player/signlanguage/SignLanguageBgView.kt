/*
 * Draws a solid background with transparent holes. Callers set clipRectList and, if needed, the
 * colour, and onDraw fills everything outside those rectangles.
 */
package com.evtavik.google.tv.player.signlanguage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/**
 * Background of the sign-language layout: fills the view with one colour and leaves holes at
 * clipRectList, the rectangles where the main and sign-language players show through.
 */
class SignLanguageBgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Black until setColor changes it.
     */
    private val paint = Paint().apply { color = Color.BLACK }

    var clipRectList: List<Rect> = emptyList()

    fun setColor(color: Int) {
        paint.color = color
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        // Each clipOutRect removes its rectangle from the clip, so the fill skips those areas;
        // save and restore drop the clip again before the next draw.
        clipRectList.forEach { canvas.clipOutRect(it) }
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        canvas.restore()
    }
}

/*
 * Draws a rounded, filled background whose look follows the view's focused and selected states.
 * onStateChange records those states and invalidates; draw then paints a shadow when focused, the
 * fill, and the border through ShadowBorderHelper. borderPaint and borderBoundsF are public and
 * stay set to the current line settings. The same code also holds View bounds helpers and an
 * evaluator that animates an AlphaRect between two frames.
 */
package com.evtavik.google.tv.main.dockmenu

import android.animation.TypeEvaluator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View

/**
 * Background of a ShadowOutlineLayout: a rounded rectangle in color with a shadow under it; with
 * borderStyle 1 it draws its border itself (lineColor when focused, selectedLineColor when
 * selected), with 0 the layout draws the border over its children.
 */
class ShadowBorderDrawable(private val color: Int) : Drawable() {
    var radius = 0f
    var lineWidth = 0f
    var clipShadowOuterArea = false
    var focusStyle = 0
    var borderStyle = 1
    var shadowColor = Color.BLACK
    var lineColor = Color.WHITE
    var selectedLineColor = Color.LTGRAY

    val borderBoundsF = RectF()
    val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private var focused = false
    private var selected = false

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // The stroke is centred on borderBoundsF, so half the line width is inset to keep it
        // inside the bounds; bounds 0..100 with lineWidth 4 give 2..98. A lineWidth set later only
        // takes effect on the next bounds change.
        val inset = lineWidth / 2
        borderBoundsF.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset)
    }

    override fun isStateful() = true

    override fun onStateChange(state: IntArray): Boolean {
        val newFocused = state.contains(android.R.attr.state_focused)
        val newSelected = state.contains(android.R.attr.state_selected)
        // Returning true only on a real change tells Drawable that the look changed; all other
        // states are ignored.
        val changed = newFocused != focused || newSelected != selected
        focused = newFocused
        selected = newSelected
        if (changed) invalidateSelf()
        return changed
    }

    override fun draw(canvas: Canvas) {
        val rect = RectF(bounds)
        // The shadow is the same rounded rect moved down by lineWidth, drawn only while focused
        // and not clipped.
        if (!clipShadowOuterArea && focused) {
            fillPaint.color = shadowColor
            fillPaint.alpha = 0x66
            canvas.drawRoundRect(RectF(rect.left, rect.top + lineWidth, rect.right, rect.bottom + lineWidth), radius, radius, fillPaint)
        }
        // Setting the color also sets the paint's alpha from that color, so the shadow's alpha
        // does not carry into the fill.
        fillPaint.color = color
        canvas.drawRoundRect(rect, radius, radius, fillPaint)
        if (borderStyle != 0 && lineWidth > 0f && (focused || selected)) {
            borderPaint.strokeWidth = lineWidth
            borderPaint.color = if (focused) lineColor else selectedLineColor
            ShadowBorderHelper.drawBorder(canvas, borderBoundsF, radius - lineWidth, borderPaint)
        } else {
            // With no border drawn here, borderPaint is still left holding lineWidth and
            // lineColor, so a reader of the public paint sees the focused line settings.
            borderPaint.strokeWidth = lineWidth
            borderPaint.color = lineColor
        }
    }

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

object ShadowBorderHelper {
    fun drawBorder(canvas: Canvas, bounds: RectF, radius: Float, paint: Paint) {
        canvas.drawRoundRect(bounds, radius.coerceAtLeast(0f), radius.coerceAtLeast(0f), paint)
    }
}

fun View.getAlphaBounds(): AlphaRect = alphaBounds

fun getBounds(view: View): Rect = view.bounds

fun setBounds(view: View, rect: Rect) {
    view.bounds = rect
}

/**
 * Steps an AlphaRect (bounds and alpha) between two key frames.
 */
class RectEvaluator : TypeEvaluator<AlphaRect> {
    override fun evaluate(fraction: Float, start: AlphaRect, end: AlphaRect): AlphaRect {
        // Each edge moves linearly and truncates toward zero. Left 0 to 100 at fraction 0.25 gives
        // 25, and 10 to 0 at 0.55 gives 10 plus -5.5 truncated to -5, which is 5. Alpha is
        // interpolated as a float without rounding.
        fun mix(a: Int, b: Int) = a + ((b - a) * fraction).toInt()
        return AlphaRect(mix(start.left, end.left), mix(start.top, end.top), mix(start.right, end.right),
            mix(start.bottom, end.bottom), start.alpha + (end.alpha - start.alpha) * fraction)
    }
}

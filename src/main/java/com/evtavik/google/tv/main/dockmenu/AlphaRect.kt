/*
 * Pairs an Android Rect with an alpha value and offers in-place moves and resizes. The primary
 * constructor keeps the passed Rect itself, and the edge setters write straight into it, so anyone
 * holding that Rect sees every change.
 */
package com.evtavik.google.tv.main.dockmenu

import android.graphics.Rect

data class AlphaRect(var rect: Rect = Rect(), var alpha: Float = 1f) {
    constructor(l: Int, t: Int, r: Int, b: Int, a: Float = 1f) : this(Rect(l, t, r, b), a)
    constructor(other: AlphaRect) :
            this(Rect(other.rect.left, other.rect.top, other.rect.right, other.rect.bottom), other.alpha)

    /**
     * Copies the Rect, so the copy can be moved without affecting this one, whereas the data-class
     * copy() would share the same Rect.
     */
    fun deepCopy() = AlphaRect(Rect(rect), this.alpha)

    override fun toString() = "$rect, alpha: $alpha, w: ${rect.width()}, h: ${rect.height()}"

    fun width() = rect.width()
    fun height() = rect.height()

    var top
        get() = rect.top
        set(v) {
            rect.top = v;
        }

    var left
        get() = rect.left
        set(v) {
            rect.left = v
        }

    var right
        get() = rect.right
        set(v) {
            rect.right = v
        }

    var bottom
        get() = rect.bottom
        set(v) {
            rect.bottom = v
        }

    /**
     * Keeps the size: moving a 100x50 rect to (10, 20) gives (10, 20, 110, 70), and any omitted
     * coordinate keeps its current value.
     */
    fun move(x: Int = rect.left, y: Int = rect.top) {
        val w = rect.width()
        val h = rect.height()
        rect.left = x
        rect.right = x + w
        rect.top = y
        rect.bottom = y + h
    }

    fun moveBy(dx: Int = 0, dy: Int = 0) {
        rect.left += dx
        rect.right += dx
        rect.top += dy
        rect.bottom += dy
    }

    /**
     * bias is the share of the change given to the left edge. Widening 100 to 120 with bias 0.5
     * moves left by 10 and right by 10, and bias 0 keeps left fixed. Each share is truncated, so
     * 100 to 121 at 0.5 ends at 120.
     */
    fun setWidth(newWidth: Int, bias: Float = 0f) {
        val dx = newWidth - rect.width()
        rect.left -= (dx * bias).toInt()
        rect.right += (dx * (1f - bias)).toInt()
    }

    fun setWidthBy(dWidth: Int, bias: Float = 0f) {
        setWidth(rect.width() + dWidth, bias)
    }

    /**
     * Applies the same bias rule as setWidth to the top and bottom edges.
     */
    fun setHeight(newHeight: Int, bias: Float = 0f) {
        val dy = newHeight - rect.height()
        rect.top -= (dy * bias).toInt()
        rect.bottom += (dy * (1f - bias)).toInt()
    }

    fun setHeightBy(dHeight: Int, bias: Float = 0f) {
        setHeight(rect.height() + dHeight, bias)
    }

}

/*
 * Measures the dock's list to fit its items and gaps. RecyclerView measures first; then, unless
 * the parent fixed the width, the width is summed from the adapter's ItemSizeProvider. An adapter
 * without that interface keeps RecyclerView's own size.
 */
package com.evtavik.google.tv.main.dockmenu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Sizes of the items of a list and of the gaps after them, known before the items are laid out.
 */
interface ItemSizeProvider {
    fun getItemWidth(position: Int): Int
    fun getDecoType(position: Int): DockMenuAdapter.DecoType
    fun getDecoWidth(type: DockMenuAdapter.DecoType): Int
    /**
     * onMeasure reads this as the gap after the item at that position, and never asks for it after
     * the last item.
     */
    fun getDecoWidth(position: Int): Int
}

/**
 * The dock's horizontal list: it takes the width that its items and the gaps between them need
 * (at least each item's given width), up to the width that its parent allows, so that the dock
 * grows and shrinks with its items.
 */
class DynamicWidthRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        val provider = adapter as? ItemSizeProvider ?: return
        val mode = View.MeasureSpec.getMode(widthSpec)
        if (mode == View.MeasureSpec.EXACTLY) return
        val count = adapter?.itemCount ?: 0
        var width = paddingLeft + paddingRight
        for (position in 0 until count) {
            val child = layoutManager?.findViewByPosition(position)
            // Each item counts the larger of its given width and its laid-out child's width, and a
            // child not yet laid out counts 0. For example, given 100 and measured 120 adds 120.
            width += maxOf(provider.getItemWidth(position), child?.measuredWidth ?: 0)
            if (position < count - 1) width += provider.getDecoWidth(position)
        }
        if (mode == View.MeasureSpec.AT_MOST) {
            // UNSPECIFIED keeps the full sum.
            width = minOf(width, View.MeasureSpec.getSize(widthSpec))
        }
        setMeasuredDimension(width, measuredHeight)
    }
}

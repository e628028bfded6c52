/*
 * Spaces dock menu items in a RecyclerView and draws dividers between them, asking the
 * DockMenuAdapter for each item's decoration type and width. getItemOffsets reserves a gap to the
 * right of every item except the last. onDraw paints the divider drawable into that gap, starting
 * at each child's right edge. The adapter must be a DockMenuAdapter, or both casts throw.
 */
package com.evtavik.google.tv.main.dockmenu

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal class DividerItemDecoration(private val orientation: Int, private val defaultOffset: Int, private val dividerDrawable: Drawable) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        val adapter = parent.adapter as DockMenuAdapter

        val childPos = parent.getChildAdapterPosition(view)

        val type = adapter.getDecoType(childPos)

        val size = adapter.getDecoWidth(type)

        val halfSize = size/2

        // 마지막 아이템을 제외하고 오른쪽에 간격을 둔다.
        if(childPos < adapter.itemCount - 1) {
            // This adds to right instead of setting it, so any offset already in outRect is kept;
            // a width of 8, for example, leaves an 8-pixel gap before the next item.
            outRect.right += size
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        val adapter = parent.adapter as DockMenuAdapter

        for (i in 0 until parent.childCount) {

            val child = parent.getChildAt(i)

            val pos = parent.getChildAdapterPosition(child)

            val decoType = adapter.getDecoType(pos)

            // Only children of type DIVIDER get a drawable, and only when DockMenu.IS_541_DOCKMENU
            // is set; other items keep an empty gap.
            if(DockMenu.IS_541_DOCKMENU && decoType == DockMenuAdapter.DecoType.DIVIDER) {

                // In VERTICAL orientation the divider spans the child's full height; otherwise it
                // uses the drawable's intrinsic height, measured down from the child's top. In
                // both cases it starts at child.right, inside the gap that getItemOffsets
                // reserves.
                if(orientation == RecyclerView.VERTICAL) {
                    val top = child.top
                    val bottom = child.bottom
                    val left = child.right
                    val right = left + dividerDrawable.intrinsicWidth

                    dividerDrawable.setBounds(left, top, right, bottom)

                } else {

                    val top = child.top
                    val bottom = top + dividerDrawable.intrinsicHeight
                    val left = child.right
                    val right = child.right + dividerDrawable.intrinsicWidth

                    dividerDrawable.setBounds(left, top, right, bottom)
                }

                dividerDrawable.draw(c)
            }
        }
    }
}

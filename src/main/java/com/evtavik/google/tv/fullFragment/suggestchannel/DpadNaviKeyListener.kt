/*
 * Handles left and right D-pad presses on item views of a RecyclerView with a LinearLayoutManager,
 * scrolling the list one item ahead of focus. When the neighbor about to get focus is the first or
 * last visible item (completely visible, if requested), the list scrolls by that neighbor's width
 * plus margins and decorations so the item beyond it shows too. Presses at either end of the list
 * are consumed so focus stays inside; otherwise false lets normal focus search move focus.
 */
package com.evtavik.google.tv.fullFragment.suggestchannel

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.view.MarginLayoutParamsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evtavik.google.tv.bundle.KeyEventBundle

class DpadNaviKeyListener(
    val recyclerView: RecyclerView,
    val manager: RecyclerView.LayoutManager? = recyclerView.layoutManager,
    val needCompletelyVisible: Boolean = false
) :
    View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // Any other layout manager leaves the key unhandled.
        val linearLayoutManager: LinearLayoutManager = manager as? LinearLayoutManager ?: return false

        val position = linearLayoutManager.getPosition(v)
        // Falls back to the pad key mapping when the primary mapping gives NONE.
        val keyEventType = KeyEventBundle.getKeyEventType(keyCode).takeUnless { keyEventType -> keyEventType == KeyEventBundle.eKeyEventType.NONE } ?: KeyEventBundle.getPadKeyEventType(keyCode)
        val keyEventAction = keyEvent.action
        val itemCount = linearLayoutManager.itemCount

        when (keyEventType){
            KeyEventBundle.eKeyEventType.DPAD_LEFT -> {
                if(keyEventAction != KeyEvent.ACTION_DOWN) return false
                val first = if(needCompletelyVisible) linearLayoutManager.findFirstCompletelyVisibleItemPosition() else linearLayoutManager.findFirstVisibleItemPosition()

                var targetPosition = position - 1
                // Consumed at the first item, so left never moves focus out of the list.
                if(position == 0) return true

                if(targetPosition == first) {
                    if (targetPosition < 0) targetPosition = 0
                    // If the neighbor is not laid out yet, the press is consumed without
                    // scrolling.
                    val item = recyclerView.findViewHolderForAdapterPosition(targetPosition) ?: return true

                    val listWidth = (if((v.parent as View) == recyclerView) linearLayoutManager.getRightDecorationWidth(item.itemView) + linearLayoutManager.getLeftDecorationWidth(item.itemView) else 0)
                    // For each side, the larger of the relative (start or end) and absolute (left
                    // or right) margin is taken.
                    val itemMargin = ((item.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0).coerceAtLeast((item.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) + ((item.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0).coerceAtLeast((item.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
                    // Example: width 200 px, margins 8 and 8, and decorations 4 and 4 give 200 +
                    // 16 + 8 = 224 px, scrolled left.
                    val totalOffset = listWidth + itemMargin + item.itemView.measuredWidth

                    recyclerView.scrollBy(-totalOffset, 0)
                }
            }
            KeyEventBundle.eKeyEventType.DPAD_RIGHT -> {
                if(keyEventAction != KeyEvent.ACTION_DOWN) return false

                val last = if(needCompletelyVisible) linearLayoutManager.findLastCompletelyVisibleItemPosition() else linearLayoutManager.findLastVisibleItemPosition()
                var targetPosition = position + 1

                // Consumed at the last item, like the left edge.
                if(position == itemCount - 1) return true

                if(targetPosition == last) {
                    if (targetPosition >= itemCount) targetPosition = itemCount
                    val item = recyclerView.findViewHolderForAdapterPosition(targetPosition) ?: return true

                    val listWidth = (if((v.parent as View) == recyclerView) linearLayoutManager.getRightDecorationWidth(item.itemView) + linearLayoutManager.getLeftDecorationWidth(item.itemView) else 0)
                    val itemMargin = ((item.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0).coerceAtLeast((item.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) + ((item.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0).coerceAtLeast((item.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
                    val totalOffset = listWidth + itemMargin + item.itemView.measuredWidth

                    // A positive offset scrolls toward later items, using the same width sum as
                    // the left case.
                    recyclerView.scrollBy(totalOffset, 0)
                }
            }
            else -> {}
        }

        // Returning false lets the framework move focus to the neighbor after any scroll above.
        return false
    }
}

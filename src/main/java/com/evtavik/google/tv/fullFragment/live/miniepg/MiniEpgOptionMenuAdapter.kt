/*
 * Binds option-menu items to recycler rows, with one click listener and one key listener shared by
 * every row. Each row switches its typeface through checkTypeFace as it gains or loses focus.
 * Binding picks the row's appearance from the adapter's option type.
 */
package com.evtavik.google.tv.fullFragment.live.miniepg

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evtavik.google.tv.common.util.LogUtil

class MiniEpgOptionMenuAdapter(
        val optionType: MiniEpgOptionMenu.OptionMenuItem,
        val list: List<MiniEpgOptionMenu.OptionMenuItem>,
        val clickListener: View.OnClickListener,
        val keyListener: View.OnKeyListener
): RecyclerView.Adapter<MiniEpgOptionMenuHolder>() {

    override fun onCreateViewHolder(group: ViewGroup, idx: Int): MiniEpgOptionMenuHolder {
        val holder = MiniEpgOptionMenuHolder(group).also { holder ->
            holder.itemView.setOnClickListener(clickListener)
            holder.itemView.setOnKeyListener(keyListener)
            holder.binding.root.setOnFocusChangeListener { _, isFocused ->
                holder.checkTypeFace(isFocused)
            }
        }
        return holder
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: MiniEpgOptionMenuHolder, idx: Int) {
        val item = list[idx]
        holder.item = item
        // SETTING and SOUND menus use their own row setup. Any other option type is passed to
        // check.
        if(optionType == MiniEpgOptionMenu.MenuType.SETTING) {
            holder.setting()
        } else if (optionType == MiniEpgOptionMenu.MenuType.SOUND) {
            holder.sound()
        } else {
            holder.check(optionType)
        }

        holder.binding.holder = holder
        LogUtil.info("MiniEpgOptionMenu", "onBindViewHolder $idx, item: $item")
    }
}

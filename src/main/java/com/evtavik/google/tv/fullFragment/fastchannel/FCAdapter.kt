/*
 * Presents a finite list of FCItem as a near-endless scrolling list. The count reported to
 * RecyclerView is a large multiple of the list size, and each adapter position is mapped back to
 * an item by taking it modulo that size. setItems must run before any binding, because both bind
 * paths divide by the item count. Both bind paths set the binding's item, and only the row at
 * focusTargetPosition logs its geometry.
 */
package com.evtavik.google.tv.fullFragment.fastchannel

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.databinding.VFastchannelItemBinding

class FCAdapter : RecyclerView.Adapter<FCViewHoler>() {
    companion object {
        const val LOGD = "FastChAdapter"
    }

    /**
     * Reported count, set by setItems; starts at 0, so no rows appear until items are supplied.
     */
    var fastChItemCount = 0

    private var items = emptyList<FCItem>()

    /**
     * The default of -1 matches no adapter position, so nothing is logged until a caller sets it.
     */
    var focusTargetPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FCViewHoler {
        val inflater = LayoutInflater.from(parent.context)
        val binding = VFastchannelItemBinding.inflate(inflater, parent, false)

        return FCViewHoler(binding)
    }

    override fun getItemCount() = fastChItemCount
    fun getOriginCount() = items.size

    override fun onBindViewHolder(holder: FCViewHoler, position: Int) {
        // Wraps the position into the real list, e.g. position 7 with 3 items binds items[1].
        val idx = (position) % items.size
        val item = items[idx]
        val vhBinding = holder.binding
        vhBinding.item = item

        if (focusTargetPosition != position) {
            return
        }
        LogUtil.debug(LOGD, "onBindViewHolder. ${(position) % items.size}($position) focusTargetPosition: $focusTargetPosition top ${vhBinding.root.top} bot ${vhBinding.root.bottom} center ${(vhBinding.root.top + vhBinding.root.bottom) / 2f} , scale: ${vhBinding.listItemMain.scaleX}# title: ${vhBinding.item?.curContentItem?.title ?: ""}url: ${vhBinding.item?.channelItem?.player_icon_img_path ?: ""}, seriesInfo: ${vhBinding.item?.seriesItem?.seriesNo ?: ""}")
    }
    override fun onBindViewHolder(holder: FCViewHoler, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        val vhBinding = holder.binding
        // Uses the holder's current adapter position rather than the position argument.
        vhBinding.item = items.get((holder.adapterPosition) % items.size)
        if (focusTargetPosition != holder.adapterPosition) {
            return
        }

        LogUtil.debug(LOGD, "onBindViewHolder payload. ${(holder.adapterPosition) % items.size}(${holder.adapterPosition}) focusTargetPosition: $focusTargetPosition top ${vhBinding.root.top} bot ${vhBinding.root.bottom} center ${(vhBinding.root.top + vhBinding.root.bottom) / 2f} , scale: ${vhBinding.listItemMain.scaleX}# title: ${vhBinding.item?.curContentItem?.title ?: ""}url: ${vhBinding.item?.channelItem?.player_icon_img_path ?: ""}, seriesInfo: ${vhBinding.item?.seriesItem?.seriesNo ?: ""}")
    }

    fun setItems(items: List<FCItem>) {
        this.items = items
        // Rounds Int.MAX_VALUE down to a multiple of the list size so every item repeats equally,
        // e.g. 3 items give 2147483646.
        fastChItemCount = Int.MAX_VALUE - Int.MAX_VALUE % items.size

        LogUtil.debug(LOGD, "setitems. count: ${fastChItemCount}")
        notifyDataSetChanged()
    }

    /**
     * Takes an index into the underlying list rather than an adapter position and does not wrap
     * it, so it must be below getOriginCount().
     */
    fun getItem(position: Int) = items[position]
}

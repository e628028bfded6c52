/*
 * Holds one fast channel row's generated binding so FCRecyclerView can reach its child views while
 * scaling and fading them.
 */
package com.evtavik.google.tv.fullFragment.fastchannel;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.databinding.VFastchannelItemBinding;

/**
 * [빠른채널] 아이템 홀더
 */
public class FCViewHoler extends RecyclerView.ViewHolder {
    public VFastchannelItemBinding binding;

    public FCViewHoler(VFastchannelItemBinding itemView) {
        super(itemView.getRoot());
        this.binding = itemView;
    }
}

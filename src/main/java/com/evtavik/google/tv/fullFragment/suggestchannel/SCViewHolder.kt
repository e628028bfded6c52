package com.evtavik.google.tv.fullFragment.suggestchannel

import androidx.recyclerview.widget.RecyclerView

import com.evtavik.google.tv.databinding.ItemSuggestChannelContentBinding
import com.evtavik.google.tv.databinding.ItemSuggestChannelMenuBinding

/**
 * View holder of one suggested content (SuggestChannelAdapter), holding its binding.
 */
class SCViewHolder(val binding: ItemSuggestChannelContentBinding) : RecyclerView.ViewHolder(binding.root)

/**
 * View holder of one tab of the menu (SuggestChannelMenuAdapter), holding its binding.
 */
class SCMenuViewHolder(val binding: ItemSuggestChannelMenuBinding) : RecyclerView.ViewHolder(binding.root)

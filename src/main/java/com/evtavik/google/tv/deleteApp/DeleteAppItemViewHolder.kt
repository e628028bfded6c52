package com.evtavik.google.tv.deleteApp

import androidx.recyclerview.widget.RecyclerView

import com.evtavik.google.tv.databinding.VDeleteAppItemBinding

/**
 * One row of the delete-app list, holding the item's binding.
 */
class DeleteAppItemViewHolder(val binding: VDeleteAppItemBinding) : RecyclerView.ViewHolder(binding.root)

package com.evtavik.google.tv.fullFragment.setting.holder

import androidx.recyclerview.widget.RecyclerView

import com.evtavik.google.tv.databinding.ISettingProfileListItemBinding

/**
 * A row of the profile list in the settings, held through its binding.
 */
class SettingProfileViewHolder(val binding: ISettingProfileListItemBinding) : RecyclerView.ViewHolder(binding.root)

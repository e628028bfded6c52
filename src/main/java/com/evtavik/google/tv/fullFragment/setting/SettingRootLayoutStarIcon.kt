/*
 * Marks a settings profile row's star layout selected or not, to show its favourite state.
 */
package com.evtavik.google.tv.fullFragment.setting

import androidx.recyclerview.widget.RecyclerView

import com.evtavik.google.tv.fullFragment.setting.holder.SettingProfileViewHolder

/**
 * 즐겨찾기 아이콘 표기
 */
fun RecyclerView.ViewHolder.setStarIconSelected(isSelected: Boolean) {

    // Any holder that is not a SettingProfileViewHolder makes this cast throw.
    val holder = this as SettingProfileViewHolder
    holder.binding.vStarLayout.isSelected = isSelected
}

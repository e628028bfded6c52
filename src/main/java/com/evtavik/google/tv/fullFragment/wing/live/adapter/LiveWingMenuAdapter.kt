/*
 * Shows genre menu entries as focusable rows and tracks which row is drawn as selected.
 * mFocusPosition is the row that onBindViewHolder marks selected, so rows rebound after scrolling
 * keep that look. setMenuSelected marks an on-screen row directly through its view holder and
 * records it as the focus position when selecting. Row text colour comes from a ColorStateList
 * keyed on focused and selected states.
 */
package com.evtavik.google.tv.fullFragment.wing.live.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.fullFragment.live.LiveGenreManager
import java.util.ArrayList

class LiveWingMenuAdapter(private var menuItemList: ArrayList<LiveGenreManager.GenreListItem>, private val menuRecyclerView: RecyclerView) :
    RecyclerView.Adapter<LiveWingMenuAdapter.ViewHolder>() {
    private val LOGD: String = LiveWingMenuAdapter::class.java.simpleName
    private var mFocusPosition = -1
    private var mOnKeyListenerMenu: View.OnKeyListener? = null
    var mSelectedPosition: Int = 0
        private set

    fun getFocusPosition(): Int {
        return mFocusPosition
    }

    fun setFocusPosition(focusPosition: Int) {
        // 수정 함부로 하지 않기!!!
        LogUtil.debug(LOGD, "setFocusPosition. focusPosition: $focusPosition")
        // Negative positions are clamped to 0, so the first row becomes the bound selection
        // instead of none.
        mFocusPosition = if (focusPosition < 0) 0 else focusPosition
    }

    fun setOnListener(menuKeyListener: View.OnKeyListener) {
        mOnKeyListenerMenu = menuKeyListener
    }

    fun setMenuSelected(view: View?, isSelected: Boolean, position: Int = 0) {
        mSelectedPosition = position
        var tempPosition = position
        view?.let {
            // When a view is passed, its adapter position overrides the position argument for the
            // lookup below; mSelectedPosition still keeps the argument.
            tempPosition = menuRecyclerView.getChildAdapterPosition(it)
        }
        // Returns null for rows not currently laid out, in which case only mFocusPosition changes
        // and the look is applied on the next bind.
        val holder = menuRecyclerView.findViewHolderForAdapterPosition(tempPosition)
        (holder as? ViewHolder)?.menuInfoHolder?.isSelected = isSelected
        if (isSelected) {
            mFocusPosition = tempPosition
        }
        LogUtil.info(LOGD, "setMenuSelected. isSelected: $isSelected, position: $tempPosition, holder: ${holder?.hashCode()}")
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val menuInfoText = holder.menuInfoText
        val name = menuItemList[position].displayName
        LogUtil.info(LOGD, "onBindViewHolder, position: $position. name: $name, holder: ${holder.hashCode()}, isSelected: ${holder.menuInfoHolder.isSelected}")
        menuInfoText.text = name
        holder.menuInfoHolder.isSelected = position == mFocusPosition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_live_wing_menu, parent, false)
        val holder = ViewHolder(view)
        holder.itemView.setOnKeyListener(mOnKeyListenerMenu)
        holder.itemView.setOnFocusChangeListener{view, hasFocus ->
            if (hasFocus) {
                // Gaining focus clears the selected flag on that row without changing
                // mFocusPosition, so focus styling takes over from selection styling.
                setMenuSelected(view, false)
            }
        }
        holder.menuInfoHolder.setBackgroundResource(R.drawable.wing_genre_bg_selector)
        // ColorStateList takes the first matching state set: focused rows match the first entry,
        // unfocused unselected rows the second, and unfocused selected rows the third, which
        // reuses the focused colour.
        val colorStates = arrayOf(intArrayOf(android.R.attr.state_focused), intArrayOf(-android.R.attr.state_focused, -android.R.attr.state_selected), intArrayOf(-android.R.attr.state_focused, android.R.attr.state_selected))
        val colors = intArrayOf(Color.parseColor("#F5F5F5"), // 포커스되었을 때 색상
            Color.parseColor("#757780"),
            Color.parseColor("#F5F5F5")
        )
        val colorStateList = ColorStateList(colorStates, colors)
        holder.menuInfoText.setTextColor(colorStateList)
        return holder
    }

    override fun getItemCount(): Int {
        return menuItemList.size
    }

    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val menuInfoHolder: ConstraintLayout = itemView.findViewById(R.id.cl_menu_info_holder_root)
        val menuInfoText: TextView = itemView.findViewById(R.id.tv_menu_info_text)
    }
}

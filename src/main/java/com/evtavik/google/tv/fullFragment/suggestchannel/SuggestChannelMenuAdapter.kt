/*
 * Shows a tab menu and keeps two positions: lastFocusPosition, the last focused tab, and
 * selectedPosition, the tab marked selected. The RecyclerView reference comes from
 * onAttachedToRecyclerView and is needed by the layout manager accessor, the listeners and focus
 * restoring. Each tab view forwards focus changes first to the internal listener and then to the
 * caller's. It sends keys to DpadNaviKeyListener before falling back to the caller's key listener.
 * Selection moves only through updateSelectedFocusState, and binding reapplies it to recycled
 * views.
 */
package com.evtavik.google.tv.fullFragment.suggestchannel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.databinding.ItemSuggestChannelMenuBinding

import kotlinx.coroutines.CoroutineScope

class SuggestChannelMenuAdapter(
    private val lifecycleScope: CoroutineScope,
    private val menuItemList: List<LiveSuggestChannelFragment.Instance.SuggestTabItem>,
    private val downKeyListener: View.OnKeyListener,
    private val menuItemFocusListener: View.OnFocusChangeListener
) :
    RecyclerView.Adapter<SCMenuViewHolder>() {
    companion object {
        const val LOGD = "SuggestChannelMenuAdapter"
    }

    /**
     * Cast on first access, which must come after attachment; a layout manager that is not a
     * LinearLayoutManager makes the cast throw ClassCastException.
     */
    val manager by lazy {
        recyclerView.layoutManager as LinearLayoutManager
    }


    private val focusListener: View.OnFocusChangeListener =
        View.OnFocusChangeListener { view, hasFocus ->
            if (view.parent != recyclerView) {
                return@OnFocusChangeListener
            }
            if (hasFocus) {
                val holder = recyclerView.getChildViewHolder(view) as SCMenuViewHolder
                lastFocusPosition = holder.bindingAdapterPosition
            }
        }

    /**
     * Starts at the first tab; only updateSelectedFocusState changes it, and each change is
     * logged.
     */
    var selectedPosition = 0
        private set(value) {
            field = value
            LogUtil.info(LOGD, "selectedPosition: $value")
        }

    lateinit var recyclerView: RecyclerView

    var lastFocusPosition = 0
        private set

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Indexes the fixed menu list by selectedPosition, so it returns the first tab until a
     * selection is made.
     */
    fun getSelectedItem(): LiveSuggestChannelFragment.Instance.SuggestTabItem {
        return menuItemList[selectedPosition]
    }

    fun updateSelectedFocusState(view: View) {
        val holder = recyclerView.getChildViewHolder(view) as SCMenuViewHolder
        // Only attached children are cleared here; views bound later get their selected state from
        // onBindViewHolder.
        for (child in recyclerView.children) {
            child.isSelected = false
        }
        view.isSelected = true
        selectedPosition = holder.bindingAdapterPosition
    }

    fun requestFocus() {
        recyclerView.findViewHolderForAdapterPosition(lastFocusPosition)?.itemView?.requestFocus()
            ?: recyclerView.requestFocus()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SCMenuViewHolder {
        val binding = ItemSuggestChannelMenuBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        val keyListener = DpadNaviKeyListener(recyclerView, recyclerView.layoutManager)
        return SCMenuViewHolder(binding).also {
            it.itemView.apply {
                // The internal listener runs first, so lastFocusPosition is already updated when
                // menuItemFocusListener is called.
                setOnFocusChangeListener { view, hasFocus ->
                    focusListener.onFocusChange(view, hasFocus)
                    menuItemFocusListener.onFocusChange(view, hasFocus)
                }
                setOnKeyListener { v, keyCode, event ->
                    if (!keyListener.onKey(v, keyCode, event)) {
                        downKeyListener.onKey(v, keyCode, event)
                    } else {
                        true
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: SCMenuViewHolder, position: Int) {
        val item = menuItemList[position]
        holder.binding.apply {
            tvMenuInfoSuggestChannelText.text = item.tabTitle
        }

        LogUtil.debug(LOGD, "onBindViewHolder | pos: $position, item: ${item}")
        // Marks a recycled view selected only when it holds the selected tab, clearing any state
        // left from its previous position.
        holder.itemView.isSelected = position == selectedPosition
        holder.binding.item = item
    }

    override fun getItemCount(): Int {
        return menuItemList.size
    }
}

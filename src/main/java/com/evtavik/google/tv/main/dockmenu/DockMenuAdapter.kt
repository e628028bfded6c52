/*
 * Feeds dock menu entries to a RecyclerView and picks a divider layout or a focusable item layout
 * from a numeric view type read from each item's codes. Through ItemSizeProvider it also reports a
 * width for each item, and a spacing type and spacing width for each position. The IS_541_DOCKMENU
 * flag switches both the view-type rules and the spacing rules between two schemes. When a view is
 * detached, it ends its loading state and its coroutines are cancelled.
 */
package com.evtavik.google.tv.main.dockmenu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.databinding.VDockmenuItemBinding
import com.evtavik.google.tv.databinding.VDockmenuItemDividerBinding
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.main.dockmenu.DockMenu.IS_541_DOCKMENU
import com.evtavik.google.tv.tvapp.TvAppManager
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_027

class DockMenuAdapter(
    val mainActivity: MainActivity,
    val clickListener: View.OnClickListener,
    val focusListener: View.OnFocusChangeListener,
    val keyListener: View.OnKeyListener
) :
    ListAdapter<DockMenuItem, DockMenuBaseViewHolder>(DockMenuItemDiffCallback()), ItemSizeProvider {
    /**
     * Only view type 511 (DIVIDER parsed as a number) gets the divider layout, which has no
     * listeners. Every other type, 0 included, gets the item layout. The shared click, key and
     * focus listeners are attached once here, not on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DockMenuBaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            MenuExpsPropCd.DIVIDER.value.toIntOrNull() ?: 0 -> {
                val binding = VDockmenuItemDividerBinding.inflate(inflater, parent, false)
                DockMenuDividerViewHolder(binding)
            }
            else -> {
                val binding = VDockmenuItemBinding.inflate(inflater, parent, false).apply {
                    root.setOnClickListener(clickListener)
                    root.setOnKeyListener(keyListener)
                    root.onFocusChangeListener = focusListener
                }
                DockMenuItemViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: DockMenuBaseViewHolder, position: Int) {
        // The count leaves out dividers and is rebuilt from the whole list on every bind, so each
        // item holder learns how many real entries exist. Divider holders are never bound.
        val itemCount = currentList.filterNot { it.isDivider() }.size
        if (holder is DockMenuItemViewHolder) {
            val item = getItem(position)
            holder.bind(item, TvAppManager.getInstance(mainActivity), itemCount)
        }
        LogUtil.info(TAG, "onBindViewHolder. ${holder.javaClass.simpleName}, pos: $position")
    }
    /**
     * In 541 mode, a VCS item uses its call type code and an app item uses TVAPP (31). Anything
     * else uses the exposure code, then the block type code, then 0. In the other mode only the
     * exposure code is read. Only a result of 511 produces a divider holder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (IS_541_DOCKMENU) {
            when {
                item.isVcs -> {
                    item.item?.call_typ_cd?.toIntOrNull() ?: 0
                }
                item.isAppItem() -> {
                    DockMenuBlkTypCd.TVAPP.value.toInt()
                }
                else -> {
                    item.item?.menu_exps_prop_cd?.toIntOrNull() ?: item.item?.blk_typ_cd?.toIntOrNull() ?: 0
                }
            }
        } else {
            item.item?.menu_exps_prop_cd?.toIntOrNull() ?: 0
        }
    }

    /**
     * Ends the item's loading state and cancels the holder's coroutines before the view is reused,
     * so work started for an old item cannot update a recycled view.
     */
    override fun onViewDetachedFromWindow(holder: DockMenuBaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is DockMenuItemViewHolder) {
            holder.endLoading(0)
        }
        holder.unbind()
    }

    /**
     * Dividers get getDp(1) and all other items get getDp(16). In 541 mode a VCS item always gets
     * getDp(16), even when its view type is 511.
     */
    override fun getItemWidth(position: Int): Int {
        val item = getItem(position)
        val viewType = getItemViewType(position)
        val itemWidth = if (IS_541_DOCKMENU) {
            when {
                item.isVcs -> {
                    getDp(16)
                }
                else -> {
                    when (viewType) {
                        MenuExpsPropCd.DIVIDER.value.toInt() -> {
                            getDp(1)
                        }
                        else -> {
                            getDp(16)
                        }
                    }
                }
            }
        } else {
            when (viewType) {
                MenuExpsPropCd.DIVIDER.value.toInt() -> {
                    getDp(1)
                }
                else -> {
                    getDp(16)
                }
            }
        }
        return itemWidth.toInt()
    }

    /**
     * MENU entries count as one group with ANDROID entries that have service code 554 or one
     * specific package name, so no divider is drawn between them.
     */
    private fun isGroupedType(item: DockMenuItem): Boolean {
        return when {
            item.type == DockMenuItemType.MENU -> {
                true
            }
            item.type == DockMenuItemType.ANDROID -> {
                item.item?.svc_prop_cd == "554" || item.packageName == "com.netflix.ninja"
            }
            else -> {
                false
            }
        }
    }

    override fun getDecoType(position: Int): DecoType {
        return if (IS_541_DOCKMENU) {
            // The last position has no next item, so it and any out-of-range position get OFFSET.
            // itemCount here is the adapter's full count, dividers included.
            if (position < 0 || position >= itemCount || position + 1 >= itemCount) {
                return DecoType.OFFSET
            }
            val item = getItem(position)
            val nextItem = getItem(position + 1)
            val type = item.type
            val nextType = nextItem.type
            // DIVIDER appears only after the first position, where the type changes and at least
            // one side is outside the group. For MENU, MENU, ANDROID(554), TVAPP: position 1 gives
            // OFFSET because both sides are grouped, position 2 gives DIVIDER, and position 3 is
            // last, so it gives OFFSET.
            val decoType = if (position > 0 && nextType != type) {
                if (isGroupedType(item) && isGroupedType(nextItem)) {
                    DecoType.OFFSET
                } else {
                    // Both branches yield DIVIDER, so the next type does not change the result.
                    when (nextType) {
                        DockMenuItemType.TVAPP -> {
                            DecoType.DIVIDER
                        }
                        else -> {
                            DecoType.DIVIDER
                        }
                    }
                }
            } else {
                DecoType.OFFSET
            }
            decoType
        } else {
            // In this scheme a divider item is itself marked DIVIDER and every other position gets
            // OFFSET.
            val viewType = getItemViewType(position)
            if (viewType == MenuExpsPropCd.DIVIDER.value.toInt()) {
                DecoType.DIVIDER
            } else {
                DecoType.OFFSET
            }
        }
    }

    /**
     * DIVIDER maps to dpToPx(17f) and every other type, NONE included, maps to dpToPx(8f),
     * truncated to Int.
     */
    override fun getDecoWidth(type: DecoType): Int {
        val decoWidth = when (type) {
            DecoType.DIVIDER -> {
                dpToPx(17f)
            }
            else -> {
                dpToPx(8f)
            }
        }
        return decoWidth.toInt()
    }

    override fun getDecoWidth(position: Int): Int {
        return getDecoWidth(getDecoType(position))
    }

    /**
     * Logs and returns null, rather than throwing, when the position is outside the current list.
     */
    fun getDockMenuItem(position: Int): DockMenuItem? {
        val result = if (position in 0 until itemCount) {
            getItem(position)
        } else {
            LogUtil.info(
                "DockMenuManager",
                "getDockMenuItem. invalid.. pos: $position, itemCount: $itemCount"
            )
            null
        }
        return result
    }

    enum class DecoType {
        NONE,
        OFFSET,
        DIVIDER
    }

    /**
     * fromValue scans the codes in declaration order and returns UNKNOWN when none matches.
     */
    enum class DockMenuBlkTypCd(val value: String) {
        UNKNOWN(""),
        GENREHOME("10"),
        CONTENTS("20"),
        LIVECHANNELS("30"),
        EVENTS("70"),
        MENUBLOCKS("80"),
        TVAPP("31");

        companion object {
            fun fromValue(value: String): DockMenuBlkTypCd {
                for (cd in values()) {
                    if (cd.value == value) {
                        return cd
                    }
                }
                return UNKNOWN
            }
        }
    }

    enum class MenuExpsPropCd(val value: String) {
        NONE(""),
        DIVIDER("511");
    }

    /**
     * fromValue accepts null, which matches no code and so yields UNKNOWN.
     */
    enum class DockMenuItemType(val value: String) {
        UNKNOWN(""),
        BROWSE("2"),
        ANDROID("18"),
        MENU("501"),
        UIAPP("502"),
        TVAPP("504"),
        LIVE("505"),
        MYVOUCHER("522");

        companion object {
            fun fromValue(value: String?): DockMenuItemType {
                for (type in values()) {
                    if (type.value == value) {
                        return type
                    }
                }
                return UNKNOWN
            }
        }
    }

    /**
     * Each case but MENU is a single shared object, so a focusInfo set on one is seen by every user of
     * that case; a MENU is made for the item it names.
     */
    sealed class DockMenuFocusType(val type: String, var focusInfo: String = "") {
        override fun toString(): String {
            return "type: $type, focusInfo: $focusInfo"
        }
        object NONE : DockMenuFocusType(type = "NONE", focusInfo = "")
        object SEARCH : DockMenuFocusType(type = "SEARCH", focusInfo = "")
        object MORE : DockMenuFocusType(type = "MORE", focusInfo = "")
        object SETTING : DockMenuFocusType(type = "SETTING", focusInfo = "")
        object NOTI : DockMenuFocusType(type = "NOTI", focusInfo = "")
        object REMOTE : DockMenuFocusType(type = "REMOTE", focusInfo = "")
        object WIFI : DockMenuFocusType(type = "WIFI", focusInfo = "")
        /**
         * MENU reports its type as WEBMENU, so text built from toString does not match the class
         * name.
         */
        class MENU(focusInfo: String = "") : DockMenuFocusType(type = "WEBMENU", focusInfo = focusInfo)
    }

    companion object {
        private const val TAG = "DockMenuAdapter"
    }
}

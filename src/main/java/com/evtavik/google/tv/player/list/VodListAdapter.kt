/*
 * Adapter for a RecyclerView list in the player bar whose items are of mixed classes.
 * getItemViewType picks a ListHolderType ordinal from each item's class, holderType,
 * isOceanContents and BlockManager's orientation, and onCreateViewHolder turns that ordinal back
 * into a holder class. A pending focus position set from outside is applied once, when the holder
 * at that position is attached or recycled. One shared focus listener restyles whichever holder
 * gains or loses focus.
 */
package com.evtavik.google.tv.player.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.player.block.BlockManager
import com.evtavik.google.tv.player.manager.PlayObject
import com.evtavik.google.tv.player.playbar.PlayBarConst
import com.evtavik.google.tv.player.vod.data.FastChContentInfo
import com.evtavik.google.tv.player.vod.data.SeriesInfo
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024

/**
 * The list is untyped, so every layout decision is made at runtime from each element's class;
 * curIdx is passed to each holder only when it is created.
 */
class VodListAdapter(
    var list: ArrayList<*>,
    val keyListener: View.OnKeyListener,
    var curIdx: Int,
    var recyclerView: RecyclerView,
    var manager: LinearLayoutManager,
    var holderType: PlayBarConst.ListHolderType,
    var isOceanContents : Boolean
) : RecyclerView.Adapter<SeriesBaseHolder>() {

    // -5881 means no pending focus position
    private var mFocusPosition : Int = -5881

    /**
     * Stored until onFocusControl meets a holder at this adapter position, then cleared.
     */
    fun setFocusPosition(pos:Int) {
        mFocusPosition = pos
    }

    /**
     * Out-of-range positions give null; getItemViewType and onBindViewHolder both accept that
     * null.
     */
    fun getItem(position: Int): Any? {
        return if (position >= 0 && position < list.size) list[position] else null
    }

    override fun getItemCount() = list.size

    /**
     * Returns an ordinal, which onCreateViewHolder compares against the same enum. For example, a
     * Block with isOceanContents false and isHorizontal() false gives BLOCK_VERTICAL.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is SeriesInfo -> {
                PlayBarConst.ListHolderType.SEASON.ordinal
            }
            is ResponseEUXP_009.GridItem.Block -> {
                if(isOceanContents) {
                    PlayBarConst.ListHolderType.BLOCK_TODAY_OCEAN.ordinal
                } else {
                    // The condition is true when the BlockManager instance is null or reports
                    // horizontal, so only an explicit false selects the vertical layout.
                    if (false != BlockManager.getInstance()?.isHorizontal()) {
                        PlayBarConst.ListHolderType.BLOCK_HORIZONTAL.ordinal
                    } else {
                        PlayBarConst.ListHolderType.BLOCK_VERTICAL.ordinal
                    }

                }
            }
            is ResponseEUXP_024.SSMContentsItem -> {
                // Block layouts apply to these items only when the adapter is in BLOCK mode; in
                // any other mode they show as clips.
                if(PlayBarConst.ListHolderType.BLOCK == holderType) {
                    if(isOceanContents) {
                        PlayBarConst.ListHolderType.BLOCK_TODAY_OCEAN.ordinal
                    } else {
                        if (false != BlockManager.getInstance()?.isHorizontal()) {
                            PlayBarConst.ListHolderType.BLOCK_HORIZONTAL.ordinal
                        } else {
                            PlayBarConst.ListHolderType.BLOCK_VERTICAL.ordinal
                        }
                    }
                } else {
                    PlayBarConst.ListHolderType.CLIP.ordinal
                }
            }
            is FastChContentInfo -> {
                PlayBarConst.ListHolderType.FAST_CH.ordinal
            }
            is PlayObject.PlayItem -> {
                PlayBarConst.ListHolderType.SENIOR_BLOCK.ordinal
            }
            else -> {
                // Null items and unrecognised classes fall back to the season layout.
                PlayBarConst.ListHolderType.SEASON.ordinal
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeriesBaseHolder {
        return when {
            viewType == PlayBarConst.ListHolderType.SEASON.ordinal -> {
                SeasonHolder.newInstance(parent, curIdx, keyListener, focusListener)
            }
            // These four types share the vertical holder.
            viewType == PlayBarConst.ListHolderType.BLOCK.ordinal || viewType == PlayBarConst.ListHolderType.FAST_CH.ordinal
                    || viewType == PlayBarConst.ListHolderType.SENIOR_BLOCK.ordinal  || viewType == PlayBarConst.ListHolderType.BLOCK_VERTICAL.ordinal -> {
                ListVerticalHolder.newInstance(parent, curIdx, keyListener, focusListener)
            }
            viewType == PlayBarConst.ListHolderType.BLOCK_HORIZONTAL.ordinal -> {
                ListHorizontalHolder.newInstance(parent, curIdx, keyListener, focusListener)
            }
            viewType == PlayBarConst.ListHolderType.CLIP.ordinal -> {
                ClipHolder.newInstance(parent, curIdx, keyListener, focusListener)
            }
            viewType == PlayBarConst.ListHolderType.BLOCK_TODAY_OCEAN.ordinal -> {
                TodayOceanHolder.newInstance(parent, curIdx, keyListener, focusListener)
            }
            else -> {
                SeasonHolder.newInstance(parent, curIdx, keyListener, focusListener)
            }
        }
    }

    /**
     * Returns 7 or 5 depending on the layout. Unlike getItemViewType, a null BlockManager instance
     * counts as not horizontal here. For example, BLOCK mode with vertical, non-ocean content
     * gives 7, and ocean content gives 5.
     */
    fun getScrollCount(): Int {
        return when(holderType) {
            PlayBarConst.ListHolderType.BLOCK -> {
                if(true != BlockManager.getInstance()?.isHorizontal() && !isOceanContents) {
                    7
                } else {
                    5
                }
            }
            PlayBarConst.ListHolderType.FAST_CH, PlayBarConst.ListHolderType.SENIOR_BLOCK -> {
                7
            }
            else -> {
                5
            }
        }
    }

    /**
     * Uses the same conditions as getScrollCount and gives 2 where that gives 7, else 1.
     */
    fun getScrollCheckCount() : Int {
        return when(holderType) {
            PlayBarConst.ListHolderType.BLOCK -> {
                if(true != BlockManager.getInstance()?.isHorizontal() && !isOceanContents) 2 else 1
            }
            PlayBarConst.ListHolderType.FAST_CH, PlayBarConst.ListHolderType.SENIOR_BLOCK -> {
                2
            }
            else -> {
                1
            }
        }
    }

    override fun onBindViewHolder(holder: SeriesBaseHolder, position: Int) {
        val item = getItem(position)
        // The item may be null; the holder receives it unchanged.
        holder.onBindView(item, position)
    }

    override fun onViewAttachedToWindow(holder: SeriesBaseHolder) {
        super.onViewAttachedToWindow(holder)
        // Called on attach as well as on recycle, so a pending focus is applied once the holder is
        // in the window.
        onFocusControl(holder)
    }

    override fun onViewRecycled(holder: SeriesBaseHolder) {
        super.onViewRecycled(holder)
        onFocusControl(holder)
    }

    /**
     * Focuses the holder only if its adapterPosition equals the pending position, and resets the
     * marker so this happens at most once per request.
     */
    private fun onFocusControl(holder: SeriesBaseHolder) {
        if(holder.adapterPosition == mFocusPosition) {
            holder.onFocusHolder()
            mFocusPosition = -5881
        }
    }

    /**
     * Expects the focused view to sit directly inside the item's root view, whose holder is looked
     * up through the parent.
     */
    private val focusListener = View.OnFocusChangeListener { view, hasFocus ->
        if (view == null) return@OnFocusChangeListener
        view.also {
            val viewHolder = recyclerView.getChildViewHolder(it.parent as View) as SeriesBaseHolder
            val position = viewHolder.bindingAdapterPosition
            val count = itemCount
            when (viewHolder) {
                is SeasonHolder -> {
                    // Every holder type toggles its item layout focus state; some also change
                    // other views.
                    viewHolder.mItemLayout.setFocus(hasFocus, true)
                    // The progress bar's thumb and track are swapped only while the bar is
                    // visible.
                    if(viewHolder.mWatchProgress.visibility == View.VISIBLE) {
                        viewHolder.mWatchProgress.thumb = it.context.getDrawable(if(hasFocus) R.drawable.thumb_vod_season_watch_rt_focused else R.drawable.thumb_vod_season_watch_rt_normal)
                        viewHolder.mWatchProgress.progressDrawable = it.context.getDrawable(if(hasFocus) R.drawable.vod_playbar_progress_focused else R.drawable.vod_playbar_progress_non_focused)
                    }
                }
                is ClipHolder -> {
                    viewHolder.mItemLayout.setFocus(hasFocus, true)
                }
                is TodayOceanHolder -> {
                    viewHolder.mItemLayout.setFocus(hasFocus, true)
                }
                is ListHorizontalHolder -> {
                    viewHolder.mItemLayout.setFocus(hasFocus, true)
                    // The title shows only while the item has focus.
                    viewHolder.mTitleText.visibility = if(hasFocus) View.VISIBLE else View.GONE
                }
                is ListVerticalHolder -> {
                    viewHolder.mItemLayout.setFocus(hasFocus, true)
                    viewHolder.mTitleText.visibility = if(hasFocus) View.VISIBLE else View.GONE
                    if (hasFocus) {
                        // Receives the binding position and total item count only when focus is
                        // gained.
                        viewHolder.setTitleParams(position, count)
                    }
                }
            }

        }
    }

    fun requestFocusIdx(idx: Int) {
        // If the position has no laid-out view, findViewByPosition returns null and no focus
        // request is made.
        manager.findViewByPosition(idx)?.requestFocus()
    }

    companion object {
        const val LOGD: String = "VodListAdapter"
    }
}

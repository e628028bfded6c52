/*
 * Shows a row of suggested content posters in a RecyclerView and tracks which poster last had
 * focus. The adapter gets its RecyclerView in onAttachedToRecyclerView, and onCreateViewHolder,
 * requestFocus and updateList all use that reference, so they must run after attachment. Each item
 * view gets a shared focus listener, which records the focused position and drives the poster's
 * focus look. Each item view also gets a key handler that lets DpadNaviKeyListener try a key first
 * before passing it to the caller's listener. updateList diffs the old and new lists, swaps them
 * in, resets the remembered focus and may replay a layout animation.
 */
package com.evtavik.google.tv.fullFragment.suggestchannel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.imageloader.ImageLoader
import com.evtavik.google.tv.common.imageloader.ImageRequest
import com.evtavik.google.tv.common.ui.cardview.PosterView
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.databinding.ItemSuggestChannelContentBinding
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.res.Res

class SuggestChannelAdapter(
    private var mItemList: List<SuggestVodContentItem>,
    private val upKeyListener: View.OnKeyListener,
    private val clickListener:View.OnClickListener
) :
    RecyclerView.Adapter<SCViewHolder>() {
    private val LOGD = "SuggestChannelAdapter"

    /**
     * Set only in onAttachedToRecyclerView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Cleared to false at the end of updateList; this adapter never sets it to true.
     */
    var requestChangeData: Boolean = false
    /**
     * Adapter position of the last focused item, written by focusListener and reset to 0 by
     * updateList; requestFocus uses it to restore focus.
     */
    var lastFocusPosition = 0
        private set

    /**
     * A null list keeps the current one. Only the reference is swapped; no change notification is
     * sent to the RecyclerView here.
     */
    fun setList(list: List<SuggestVodContentItem>?) {
        list?.let {
            this.mItemList = it
        }
    }

    fun getList(): List<Any> {
        return this.mItemList
    }

    /**
     * If the view holder at lastFocusPosition is not currently laid out, focus goes to the
     * RecyclerView itself instead.
     */
    fun requestFocus() {
        recyclerView.findViewHolderForAdapterPosition(lastFocusPosition)?.itemView?.let {
            it.requestFocus()
        } ?: recyclerView.requestFocus()
    }

    private val focusListener: View.OnFocusChangeListener =
        View.OnFocusChangeListener { view, hasFocus ->
            if (view.parent != recyclerView) {
                return@OnFocusChangeListener
            }
            val holder = recyclerView.getChildViewHolder(view) as SCViewHolder
            if (hasFocus) {
                // Only gaining focus updates the position; losing focus keeps the last value.
                lastFocusPosition = holder.bindingAdapterPosition
            }
            holder.binding.vItemSuggestChannelImgIgs.let {
                it.setFocus(hasFocus)
            }
        }
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SCViewHolder {
        val binding = ItemSuggestChannelContentBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        // One navigation handler is made per view holder, built from the RecyclerView's current
        // layout manager.
        val keyListener = DpadNaviKeyListener(recyclerView, recyclerView.layoutManager)
        return SCViewHolder(binding).also {
            it.itemView.apply {
                onFocusChangeListener = focusListener
                setOnClickListener(clickListener)
                // DpadNaviKeyListener gets each key first; only keys it does not consume reach
                // upKeyListener, whose result is then returned.
                setOnKeyListener { view, keyCode, event ->
                    if (!keyListener.onKey(view, keyCode, event)) {
                        upKeyListener.onKey(view, keyCode, event)
                    } else {
                        true
                    }
                }
                // Poster styling is applied once at creation rather than per bind, so every
                // recycled holder keeps it.
                findViewById<PosterView>(R.id.v_item_suggest_channel_img_igs).apply{
                    setBackgroundResource(R.drawable.selector_poster_root_bg_3dp)
                    mDimmedView?.visibility = View.GONE
                    mFocusStrokeRounded?.setBackgroundResource(R.drawable.selector_vod_stroke_layout_3dp)
                    setCardElevation(20F)
                    mPosterView?.scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
            }
        }
    }

    override fun onBindViewHolder(holder: SCViewHolder, position: Int) {
        LogUtil.debug(LOGD, "onBind | position: $position")
        val item = mItemList[position]
        LogUtil.debug(LOGD, "salePrcVat: ${item.salePrcVat?.toFloatOrNull()?.toInt()}")

        // "12.9" becomes 12, then "12"; null gives an empty string. An empty or non-numeric value
        // also gives an empty string.
        val posterPrice = item.salePrcVat?.toFloatOrNull()?.toInt()?.toString() ?: ""

        val imgPath = item.imgPath ?: ""

        // The free tag shows only for a price string of exactly "0": for example "0.5" truncates
        // to 0 and shows it, while "1.2" gives "1" and hides it.
        holder.binding.vItemSuggestChannelImgIgs.mFreeTag?.visibility =
            if(posterPrice == "0") View.VISIBLE else View.GONE

        // A blank path skips all image loads and shows the default logo directly.
        if(imgPath.isNotBlank()) {
            // Non-vertical posters load one image with the blur layer hidden; vertical ones load
            // the same path twice, once into the blur layer with an extra option and once into the
            // poster at a different size.
            if(item.isPosterV.not()) {
                holder.binding.vItemSuggestChannelImgIgs.mBlurView?.visibility = View.GONE
                ImageLoader.loadImage(ImageRequest.Builder(
                    holder.binding.vItemSuggestChannelImgIgs.mPosterView, imgPath)
                    .setDefaultDrawable(Res.drawable.img_default_logo_gray)
                    .setErrorDrawable(Res.drawable.img_default_logo_gray)
                    .setSize("382_262")
                    .build())
            }else{
                holder.binding.vItemSuggestChannelImgIgs.mBlurView?.visibility = View.VISIBLE
                ImageLoader.loadImage(ImageRequest.Builder(
                    holder.binding.vItemSuggestChannelImgIgs.mBlurView, imgPath)
                    .setSize("382_262")
                    .setOption("_B20")
                    .build())
                ImageLoader.loadImage(ImageRequest.Builder(
                    holder.binding.vItemSuggestChannelImgIgs.mPosterView, imgPath)
                    .setDefaultDrawable(Res.drawable.img_default_logo_gray)
                    .setErrorDrawable(Res.drawable.img_default_logo_gray)
                    .setSize("248_356")
                    .build())
            }
        } else {
            Res.setImageDrawable(
                holder.binding.vItemSuggestChannelImgIgs.mPosterView,
                Res.drawable.img_default_logo_gray
            )
        }

        // Hands the item to the layout's data binding variable.
        holder.binding.item = item
    }

    override fun getItemCount(): Int {
        return mItemList.size
    }
    fun updateList(newList: List<SuggestVodContentItem>, isFirstIn: Boolean) {
        LogUtil.debug(LOGD, "updateList | newList size: ${newList.size}, isFirstIn : $isFirstIn")
        // The diff is computed against the old list before mItemList is replaced, and the new list
        // must be in place before dispatchUpdatesTo so that rebinds read from it.
        val diffResult = DiffUtil.calculateDiff(SuggestChannelDiffCallback(mItemList, newList))
        mItemList = newList
        // Focus memory restarts at the first item for every new list.
        lastFocusPosition = 0
        recyclerView.clearAnimation()
        diffResult.dispatchUpdatesTo(this)
        // The layout animation plays only when isFirstIn is false.
        if(isFirstIn.not()) {
            val controller = AnimationUtils.loadLayoutAnimation(
                STBGlobal.instance.mainActivity, R.anim.tab_block_motion_layout
            )
            recyclerView.layoutAnimation = controller
            recyclerView.startLayoutAnimation()
        }
        requestChangeData = false
    }
    class SuggestChannelDiffCallback(
        private val oldList: List<SuggestVodContentItem>,
        private val newList: List<SuggestVodContentItem>
    ) : DiffUtil.Callback(){
        override fun getOldListSize(): Int {
            return oldList.size
        }
        override fun getNewListSize(): Int {
            return newList.size
        }
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Identity is equality of the item field; positions with no match are dispatched as
            // inserts and removals.
            return oldList[oldItemPosition].item == newList[newItemPosition].item
        }
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Contents of matching items are always treated as unchanged
            oldList[oldItemPosition].item
            newList[newItemPosition].item
            return true
        }
    }
}

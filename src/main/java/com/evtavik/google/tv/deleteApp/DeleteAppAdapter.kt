/*
 * Shows a RecyclerView list of AppNGameInfo items for deletion, and keeps track of focus while the
 * list changes. Each bound row shows a banner, a label and a size in MB. focusListener shows the
 * delete overlay and enlarges the focused row, and it records lastFocusPosition. uninstallFocus
 * clamps that position and moves focus back onto the list. setFocusPosition leaves a pending
 * position, and onFocusControl focuses it when that row's holder is attached or recycled.
 * recyclerView is set only in onAttachedToRecyclerView, so the focus methods need the adapter to
 * be attached first.
 */
package com.evtavik.google.tv.deleteApp

import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.evtavik.google.tv.common.imageloader.ImageLoader
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.FileManager
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.databinding.VDeleteAppItemBinding
import com.evtavik.google.tv.fullFragment.tvapp.appngame.AppNGameInfo
import com.evtavik.google.tv.res.Res

import java.util.ArrayList

class DeleteAppAdapter(
    var itemList: ArrayList<AppNGameInfo>,
    private val clickListener: View.OnClickListener,
    private val mOnKeyListener: View.OnKeyListener
) : RecyclerView.Adapter<DeleteAppItemViewHolder>() {

    private val LOGD = "DeleteAppAdapter"
    // -5881 marks that no position is waiting for focus.
    private var mFocusPosition = -5881
    /**
     * Lateinit, so using focusListener, uninstallFocus or setFocus before attachment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    private var listener: ItemFocusedListener? = null
    var lastFocusPosition: Int = 0
        private set

    /**
     * OnFocusChangeListener about app list items.
     */
    private val focusListener =
        View.OnFocusChangeListener { v, hasFocus ->
            if (v.parent == recyclerView && recyclerView.getChildViewHolder(v) != null) {
                // The parent check above makes sure v is a direct child, so getChildViewHolder can
                // map it to its row holder.
                val holder = recyclerView.getChildViewHolder(v) as DeleteAppItemViewHolder

                if (hasFocus) {
                    // Only a gain of focus updates this, so after focus leaves the list it still
                    // holds the last focused row.
                    lastFocusPosition = holder.bindingAdapterPosition

                    listener?.targetFocused(holder.bindingAdapterPosition)
                }
                // These run on both gain and loss, so the overlay and the scale are reset on the
                // row that loses focus.
                setDeleteUi(holder, hasFocus)
                setFocusedImg(holder, hasFocus)
            }
        }

    private fun setFocusedImg(
        holder: DeleteAppItemViewHolder,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            holder.binding.dlItemAppImg.scaleX = 1.06f
            holder.binding.dlItemAppImg.scaleY = 1.06f
        } else {
            holder.binding.dlItemAppImg.scaleX = 1.0f
            holder.binding.dlItemAppImg.scaleY = 1.0f
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden overlay views take no layout space.
     */
    private fun setDeleteUi(
        holder: DeleteAppItemViewHolder,
        hasFocus: Boolean
    ) {
        val visibility = if (hasFocus) {
            View.VISIBLE
        } else {
            View.GONE
        }

        holder.binding.vItemFocusedDim.visibility = visibility
        holder.binding.vDeleteImg.visibility = visibility
        holder.binding.vDeleteText.visibility = visibility
    }

    fun uninstallFocus() {
        // Clamps after removals: with 5 items left and a position of 5, it becomes 4. With an
        // empty list it becomes -1, and the listener receives -1.
        if (lastFocusPosition < 0) {
            lastFocusPosition = 0
        } else if (lastFocusPosition >= itemList.size) {
            lastFocusPosition = itemList.size - 1
        }

        val holder = recyclerView.findViewHolderForAdapterPosition(lastFocusPosition)
        val view = holder?.itemView

        // A row that is not laid out has no holder, so focus falls back to the RecyclerView
        // itself.
        if (view != null) {
            view.requestFocus()
        } else {
            recyclerView.requestFocus()
        }

        listener?.targetFocused(lastFocusPosition)
        LogUtil.info(LOGD, "uninstallFocus | lastFocusPosition: $lastFocusPosition")
    }

    /**
     * The stored position is used once, by onFocusControl, when a holder bound to that position is
     * attached or recycled.
     */
    fun setFocusPosition(pos: Int) {
        mFocusPosition = pos
    }

    fun setFocus() {
        // Unlike uninstallFocus, this does nothing when the row at lastFocusPosition has no
        // holder, and it does not clamp the position.
        if (recyclerView.findViewHolderForAdapterPosition(lastFocusPosition) != null) {
            val holder = recyclerView.findViewHolderForAdapterPosition(lastFocusPosition)
            val view = holder?.itemView
            val requestFocus = view?.requestFocus() ?: recyclerView.requestFocus()

            if (requestFocus) {
                LogUtil.debug(LOGD, "setFocus| lastFocusPosition: $lastFocusPosition")
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onViewAttachedToWindow(holder: DeleteAppItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        LogUtil.debug(LOGD, "onViewAttachedToWindow(). pos : ${holder.bindingAdapterPosition}")
        onFocusControl(holder)
    }

    override fun onViewRecycled(holder: DeleteAppItemViewHolder) {
        super.onViewRecycled(holder)
        LogUtil.debug(LOGD, "onViewRecycled(). pos : ${holder.bindingAdapterPosition}")
        onFocusControl(holder)
    }

    private fun onFocusControl(holder: DeleteAppItemViewHolder) {
        val pos = holder.bindingAdapterPosition

        // Resetting to -5881 after one match keeps later attaches from taking focus again.
        if (pos == mFocusPosition) {
            holder.itemView.requestFocus()
            listener?.targetFocused(pos)
            listener?.needScroll(true, holder.itemView)
            mFocusPosition = -5881
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeleteAppItemViewHolder {
        val binding = VDeleteAppItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // The delete icon background is set once for each created holder, not on each bind.
        Res.setBackground(binding.vDeleteImg, Res.Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_delete.png"))

        val holder = DeleteAppItemViewHolder(binding)
        holder.itemView.onFocusChangeListener = focusListener
        holder.itemView.setOnClickListener(clickListener)
        holder.itemView.setOnKeyListener(mOnKeyListener)
        // The radius 6 is passed as raw pixels, while onBindViewHolder converts 5 dp for the image
        // loader.
        val curveRadius = 6f
        roundView(binding.vItemAppImg, curveRadius)
        roundView(binding.vItemFocusedDim, curveRadius)

        return holder

    }

    override fun onBindViewHolder(holder: DeleteAppItemViewHolder, position: Int) {
        val appNGameInfo = itemList[position]
        // Without a banner, the drawable is cleared and the loading placeholder is shown, so a
        // recycled holder does not keep the previous item's image.
        if (appNGameInfo.banner != null) {
            val mCurveRadius = AndroidUtil.changeDP2Pixel(5f)
            ImageLoader.loadImage(appNGameInfo.banner, holder.binding.vItemAppImg, Res.drawable.channel_default_img_loading, mCurveRadius)
        } else {
            holder.binding.vItemAppImg.setImageDrawable(null)
            Res.setBackground(holder.binding.vItemAppImg, Res.drawable.channel_default_img_loading)
        }
        holder.binding.vItemAppName.text = appNGameInfo.label
        // Divides by 1,000,000, so a size of 12,345,678 gives 12.345678 and shows as "12.35 MB".
        val volumeMb = appNGameInfo.size.toDouble() / 1000000
        val appSize = getAppSize(volumeMb)

        holder.binding.vItemAppVolume.text = appSize
    }

    private fun roundView(iv: ImageView, curveRadius: Float): ImageView {
        iv.outlineProvider =
            object : ViewOutlineProvider() {
                override fun getOutline(
                    view: View?,
                    outline: Outline?
                ) {
                    // The outline is built from the view's current width and height, so the
                    // rounded clip follows the laid-out size.
                    val width = view!!.width
                    val height = view.height
                    outline?.setRoundRect(0, 0, width, height, curveRadius)
                }
            }
        iv.clipToOutline = true
        return iv
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    fun getAppSize(size: Double): String {
        // String.format uses the default locale, so the decimal separator can be a comma.
        return String.format("%.2f", size) + " MB"
    }

    fun setItemFocusedListener(itemFocusedListener: ItemFocusedListener) {
        listener = itemFocusedListener
    }

    interface ItemFocusedListener {
        /**
         * Notify target to be focused.
         *
         * @param pos
         */
        fun targetFocused(pos: Int)

        /**
         * Notify there is need to scroll due to focused item is partail.
         *
         * @param isUp
         * @param view
         */
        fun needScroll(isUp: Boolean, view: View)
    }
}

/*
 * Shows TV app items in a RecyclerView grid. Each holder binds the shared view model, lifecycle
 * owner and item id through data binding, styles the banner and loads its image. It then forwards
 * key-down, click and focus events to the listener, together with the item's position and the list
 * size. setItems swaps the list in, and getItemPosition maps an app id back to its index.
 */
package com.evtavik.google.tv.fullFragment.tvapp.adapter

import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.imageloader.ImageLoader
import com.evtavik.google.tv.common.imageloader.ImageRequest
import com.evtavik.google.tv.databinding.VTvappItemBinding
import com.evtavik.google.tv.fullFragment.tvapp.dock.viewmodel.TvAppViewModel
import com.evtavik.google.tv.fullFragment.tvapp.listener.TvAppItemListener
import com.evtavik.google.tv.res.Res
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_041

class TvAppGridAdapter(private val mViewModel: TvAppViewModel, private val listener: TvAppItemListener, private val lifecycleOwner: LifecycleOwner)
    : RecyclerView.Adapter<TvAppGridAdapter.TvAppGridViewHolder>() {

    /**
     * Starts empty and is replaced as a whole by setItems, never edited in place.
     */
    private var itemList: List<ResponseEUXP_041.AppItem> = mutableListOf<ResponseEUXP_041.AppItem>()

    fun setItems(items: List<ResponseEUXP_041.AppItem>) {
        // No change notification is sent here, so the caller must refresh the adapter after
        // calling this.
        itemList = items
    }

    /**
     * Returns the index of the first item whose vas_id matches, else 0. With ids A, B, C, "B"
     * gives 1, while "Z" gives 0, the same as a match on the first item.
     */
    fun getItemPosition(vassId: String): Int {
        return itemList.firstOrNull {
            it.vas_id == vassId
        }?.let {
            itemList.indexOf(it)
        } ?: 0
    }

    class TvAppGridViewHolder(private val binding: VTvappItemBinding, private val viewModel: TvAppViewModel,
                              private val owner: LifecycleOwner): RecyclerView.ViewHolder(binding.root) {
        /**
         * Position and size are captured in the listeners so the listener can tell where in the
         * list an event happened.
         */
        fun bind(item: ResponseEUXP_041.AppItem, position:Int, size:Int, listener: TvAppItemListener) {
            binding.viewModel = viewModel
            binding.vassId = item.vas_id
            binding.lifecycleOwner = owner
            // Applies the bindings at once rather than on the next frame, so the row is complete
            // before it is styled below.
            binding.executePendingBindings()

            binding.ivTvappBanner.apply {
                setBackgroundResource(R.drawable.selector_poster_root_bg_3dp)
                // Each inner banner view must already exist, since the !! calls throw on null.
                mFocusStrokeRounded!!.setBackgroundResource(R.drawable.selector_vod_stroke_layout_3dp)
                mPosterView!!.scaleType = ImageView.ScaleType.CENTER
                mBlurView!!.visibility = android.view.View.GONE
                mDimmedView!!.setBackgroundResource(R.drawable.bg_tvapp_dimmed)
                mPosterView!!.setBackgroundColor(Color.parseColor("#2E3038"))
            }

            ImageLoader.loadImage(
                ImageRequest.Builder(binding.ivTvappBanner.mPosterView,item.i_img)
                    .setDefaultDrawable(Res.drawable.img_default_logo_gray)
                    .setErrorDrawable(Res.drawable.img_default_logo_gray)
                    .setSize("320_180")
                    .build()
            )

            binding.ivTvappCheckbox.clipToOutline = true

            // Only ACTION_DOWN events reach the listener, and its result decides whether the key
            // is consumed. Other actions return false and pass on.
            binding.root.setOnKeyListener { v, keyCode, event ->
                if(event.action == KeyEvent.ACTION_DOWN) {
                    listener.onItemKey(v, keyCode, item, position)
                } else {
                    false
                }
            }
            binding.root.setOnClickListener {
                listener.onItemClick(item, position)
            }
            // The banner's focus look is updated before the listener hears of the change.
            binding.root.setOnFocusChangeListener { v, hasFocus ->
                binding.ivTvappBanner.setFocus(hasFocus, false)
                listener.onItemFocus(v, hasFocus, position, size)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TvAppGridViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = VTvappItemBinding.inflate(inflater, parent, false)
        // Every holder shares the same view model and lifecycle owner passed to the adapter.
        return TvAppGridViewHolder(v, mViewModel, lifecycleOwner)
    }

    override fun onBindViewHolder(holder: TvAppGridViewHolder, position: Int) {
        holder.bind(itemList[position], position, itemList.size, listener)
    }

    override fun getItemCount(): Int = itemList.size

    override fun getItemId(position: Int): Long {
        // The id follows the position, not the item, so an item's id changes if it moves.
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Each position gets its own view type, so holders are never reused between positions.
        return position
    }
}

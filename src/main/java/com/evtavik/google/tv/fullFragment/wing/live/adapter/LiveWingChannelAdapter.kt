/*
 * Feeds a channel list into a RecyclerView as one row per LiveWingItem, plus a trailing footer row
 * once the list grows past a threshold that depends on wingUIType. Callers cache each channel's
 * current AVProgram by service id through setCurrentProgramInfo, and onBindViewHolder hands that
 * cached program to the bound LiveHolder with the item. A one-shot focus request is stored by
 * setFocusPosition and applied in onFocusControl when a holder at that position is attached or
 * recycled. After firing, the request is cleared.
 */
package com.evtavik.google.tv.fullFragment.wing.live.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evtavik.btv.framework.navigator.program.AVProgram
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.databinding.VLiveWingItemLiveChannelBinding
import com.evtavik.google.tv.databinding.VLiveWingMultiItemLiveChannelBinding
import com.evtavik.google.tv.fullFragment.wing.base.LiveHolder
import com.evtavik.google.tv.fullFragment.wing.base.LiveWingItem
import com.evtavik.google.tv.fullFragment.wing.live.LiveWingFragment
import java.util.Date

class LiveWingChannelAdapter(val context: Context, val wingUIType: LiveWingFragment.eLIVE_TYPE, var liveWingList: List<LiveWingItem>, val isTop20: Boolean, val isRecentWatch: Boolean = false) : RecyclerView.Adapter<LiveHolder>() {
    private val LOGD = LiveWingChannelAdapter::class.java.simpleName
    var mTempPosition = -5881
    var mEndItemPosition = 0
    /**
     * Holds the pending focus target; the negative start and reset value can never equal a
     * holder's bindingAdapterPosition, so no focus request is pending.
     */
    private var mFocusPosition = -5881
    private var misFocusFavorite = false
    private var mIsDelete = false
    var mBtnGoFavoriteFocused = false
    private var mDate = Date()
    private var mNextDate = Date(mDate.time + 1000)

    /**
     * Threshold above which a footer row is added: 9 for POPULAR_CHANNEL, 2 for every other type.
     */
    private fun getNeedHeaderCount(): Int {
        return if (wingUIType == LiveWingFragment.eLIVE_TYPE.POPULAR_CHANNEL) 9 else 2
    }

    private var mOnFocusChangeListener: View.OnFocusChangeListener? = null
    fun setOnFocusChangeListener(listener: View.OnFocusChangeListener) {
        mOnFocusChangeListener = listener
    }

    /**
     * Only records the request; nothing is focused until onFocusControl sees a holder whose
     * position equals pos, so the target row must be attached or recycled afterwards for the
     * request to take effect.
     */
    fun setFocusPosition(pos: Int, isFocusFavorite: Boolean, isDelete: Boolean = false) {
        mFocusPosition = pos
        misFocusFavorite = isFocusFavorite
        mIsDelete = isDelete
        LogUtil.debug(LOGD, "setFocusPosition | pos: $pos, isFocusFavorite: $isFocusFavorite, mIsDelete: $mIsDelete")
    }

    lateinit var recyclerView: RecyclerView

    private var mOnKeyListener: View.OnKeyListener? = null
    private var mOnKeyFavorite: View.OnKeyListener? = null
    fun setOnKeyListener(holderKeyListener: View.OnKeyListener, favListener: View.OnKeyListener) {
        mOnKeyListener = holderKeyListener
        mOnKeyFavorite = favListener
    }

    /**
     * Cache keyed by avdbService.sid, read back in onBindViewHolder; clear() empties it.
     */
    private val mListCurrentProgramIfo: SparseArray<AVProgram> = SparseArray()
    fun setCurrentProgramInfo(channelId: Int, currentProgramInfo: AVProgram?) {
        // SparseArray.append falls back to put when the key is not larger than existing keys, so
        // storing the same channelId again replaces the earlier program rather than duplicating
        // it.
        mListCurrentProgramIfo.append(channelId, currentProgramInfo)
        LogUtil.debug(LOGD, "setCurrentProgramInfo $channelId, currentProgramInfo: ${currentProgramInfo?.name}|")
    }

    fun getCurrentProgramInfo(channelId: Int): AVProgram? {
        val programInfo = mListCurrentProgramIfo[channelId]
        LogUtil.debug(LOGD, "getCurrentProgramInfo $channelId, currentProgramInfo: ${programInfo?.name}|")
        return programInfo
    }

    fun clear() {
        mListCurrentProgramIfo.clear()
    }

    fun getColor(resId: Int): Int? {
        return ContextCompat.getColor(context, resId)
    }

    override fun getItemCount(): Int {
        val listSize = liveWingList.size
        // One extra row is reserved for the footer only when the list exceeds the threshold, e.g.
        // POPULAR_CHANNEL with 10 items gives 11 rows, while any other type with 2 items gives 2
        // rows and no footer.
        return if (listSize > getNeedHeaderCount()) (listSize + 1) else listSize
    }

    override fun getItemViewType(position: Int): Int {
        val listSize = itemCount
        return if (listSize > getNeedHeaderCount()) {
            // Uses itemCount, which already includes the footer, so the last index is the footer:
            // 10 POPULAR_CHANNEL items give itemCount 11 and position 10 is FOOTER.
            if (listSize - 1 == position) {
                LiveHolder.HOLDER_TYPE.FOOTER.value
            } else {
                LiveHolder.HOLDER_TYPE.DEFAULT.value
            }
        } else {
            LiveHolder.HOLDER_TYPE.DEFAULT.value
        }
    }

    override fun onViewAttachedToWindow(holder: LiveHolder) {
        super.onViewAttachedToWindow(holder)
        LogUtil.debug(LOGD, "onViewAttachedToWindow(). pos : ${holder.bindingAdapterPosition}")
        // Resets the holder before applying any pending focus so the re-attached view starts from
        // a neutral state.
        holder.reset()
        onFocusControl(holder)
    }

    override fun onViewRecycled(holder: LiveHolder) {
        super.onViewRecycled(holder)
        LogUtil.debug(LOGD, "onViewRecycled() called. pos : ${holder.bindingAdapterPosition}")
        holder.reset()
        holder.clearData()
        onFocusControl(holder)
    }

    private fun onFocusControl(holder: LiveHolder) {
        val pos = holder.bindingAdapterPosition
        LogUtil.debug(LOGD, "onFocusControl | pos: $pos, mFocusPosition: $mFocusPosition, misFocusFavorite: $misFocusFavorite, mIsDelete: $mIsDelete")
        if (pos == mFocusPosition) {
            if (misFocusFavorite) {
                if (mIsDelete) {
                    // While deleting, favourite-button focus is skipped at positions 2, 5, 8 and
                    // so on, e.g. pos 5 gives 3 % 3 == 0 and focus is not moved, while pos 4 gives
                    // 2 and zzimBtn is focused.
                    if ((pos - 2) % 3 != 0) {
                        holder.zzimBtn?.requestFocus()
                        LogUtil.debug(LOGD, "onFocusControl | pos: $pos, zzimBtn focused!!")
                    }
                } else {
                    holder.zzimBtn?.requestFocus()
                    LogUtil.debug(LOGD, "onFocusControl | pos: $pos, zzimBtn focused!!")
                }
            } else {
                LogUtil.debug(LOGD, "onFocusControl | pos: $pos, igs focused!!")
                holder.igsShadowLayout?.requestFocus()
            }
            // Clears the request after the first match so later attaches of the same position do
            // not steal focus again.
            mFocusPosition = -5881
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): LiveHolder {
        LogUtil.debug(LOGD, "onCreateViewHolder $type, arg0: $parent|")
        var holder: LiveHolder
        if (type == LiveHolder.HOLDER_TYPE.FOOTER.value) {
            // The footer is an empty plain View sized by setFooterSize from the item count; it
            // gets no key or focus listeners.
            holder = LiveHolder(View(context), wingUIType)
            holder.setFooterSize(liveWingList.size)
        } else {
            val inflater = LayoutInflater.from(context)
            // Holder 설정
            if (wingUIType == LiveWingFragment.eLIVE_TYPE.FAVORITE_CHANNEL) {
                val binding = VLiveWingItemLiveChannelBinding.inflate(inflater)
                holder = LiveHolder(binding.root, wingUIType, null, binding)
            } else {
                val multiBinding = VLiveWingMultiItemLiveChannelBinding.inflate((inflater))
                holder = LiveHolder(multiBinding.root, wingUIType, multiBinding)
            }
            // 뷰홀더 설정
            holder.onCreateViewHolder(mOnFocusChangeListener, mOnKeyListener, mOnKeyFavorite)
        }
        return holder
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: LiveHolder, position: Int) {
        // Uses bindingAdapterPosition instead of the position argument; getOrNull turns an
        // out-of-range or NO_POSITION value into a null item rather than throwing.
        val pos = holder.bindingAdapterPosition
        if (holder.itemViewType == LiveHolder.HOLDER_TYPE.FOOTER.value) {
            holder.setFooterSize(liveWingList.size)
            return
        }
        val item = liveWingList.getOrNull(pos)
        if (item == null) {
            holder.channelInfo = null
            holder.programInfo = null
        }
        holder.item = item
        // A null item maps to sid -1, so the cache lookup returns null unless a program was stored
        // under -1.
        val sid = item?.avdbService?.sid ?: -1
        holder.currentProgramInfo = getCurrentProgramInfo(sid)
        holder.onBindViewHolder(pos, item,isTop20,isRecentWatch)
    }
}

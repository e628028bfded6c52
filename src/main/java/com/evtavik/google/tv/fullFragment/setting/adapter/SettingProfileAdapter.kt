/*
 * Binds profile entries to rows showing a name, a circular image and a star that is selected for
 * the row whose profile id equals selectedProfileId. A shared focus listener on each row labels
 * the focused row and records its position, which getFocusPosition hands back bounded to the list.
 * When a row attaches, onFocusControl moves focus to the row named by needFocusPosition once the
 * first open is over and the menu does not hold focus, then resets the request. Key listeners and
 * the focus-control listener come from outside through setters, and the key listeners must be set
 * before rows are created because onCreateViewHolder reads them then.
 */
package com.evtavik.google.tv.fullFragment.setting.adapter

import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evtavik.google.tv.common.imageloader.ImageLoader
import com.evtavik.google.tv.common.imageloader.ImageRequest
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.databinding.ISettingProfileListItemBinding
import com.evtavik.google.tv.fullFragment.setting.holder.SettingProfileViewHolder
import com.evtavik.google.tv.res.Res
import com.evtavik.navigator.networklib.service.prof.response.ResponsePROF_002

class SettingProfileAdapter(
    var profileItems: ArrayList<ResponsePROF_002.profileItem>,
    val profileRecycler: RecyclerView,
    var selectedProfileId: String
) : RecyclerView.Adapter<SettingProfileViewHolder>() {
    private val LOGD = "SettingProfileAdapter"
    private var mOnKeyListener: View.OnKeyListener? = null
    private var mOnKeyListenerFavor: View.OnKeyListener? = null
    /**
     * Assigned in onAttachedToRecyclerView; the focus listener reads it, so it must not fire
     * before the adapter is attached.
     */
    lateinit var recyclerView: RecyclerView

    private var mListener: OnFocusControlListener? = null
    // -5881: 포커스 위치가 지정되지 않은 기본값
    private var mCurrentPosition: Int = -5881

    var mLastFocusView: View? = null
    var mIsMenuFocused = true
    var mIsFirstOpen = true

    var needFocusPosition = -5881
        set(value) {
            LogUtil.info(LOGD, "setNeedFocusPosition(), value : $value")
            field = value
        }
    var clickItemPos: Int? = 0
    /**
     * Row whose star was last bound as selected; setOnSelectedPosFavor moves it into
     * selectProfilePrevPos before taking the new position.
     */
    private var mStartProfilePos: Int? = 0
    private var selectProfilePrevPos: Int? = 0

    interface OnFocusControlListener {
        fun onFocosed()
    }

    fun setOnFocusControlListener(listener: OnFocusControlListener) {
        mListener = listener
    }

    fun destroyOnFocusControlListener() {
        mListener = null
    }

    fun setFocusPosition(focusPosition: Int) {
        LogUtil.debug(LOGD, "setFocusPosition. focusPosition: $focusPosition")
        // Negative positions are stored as 0, so after any call the sentinel no longer applies.
        mCurrentPosition = if(focusPosition < 0) 0 else focusPosition
    }

    fun getFocusPosition(): Int {
        LogUtil.debug(LOGD, "getFocusPosition. mCurrentPosition: $mCurrentPosition")
        // Falls back to 0 for the sentinel or a stale value: with 3 items a stored 5 returns 0.
        return if (mCurrentPosition != -5881 &&
            mCurrentPosition >= 0 && mCurrentPosition < profileItems.size) {
            mCurrentPosition
        } else { 0 }
    }

    fun setOnListener(keyListener: View.OnKeyListener) {
        mOnKeyListener = keyListener
    }

    fun setOnFavoriteListener(keyListener: View.OnKeyListener) {
        mOnKeyListenerFavor = keyListener
    }

    fun setOnSelectedPosFavor(pos: Int, profileId: String){
        selectProfilePrevPos = mStartProfilePos
        mStartProfilePos = pos
        selectedProfileId = profileId
    }

    fun getSelectedPrevPos(): Int{
        return selectProfilePrevPos ?: 0
    }

    private val mOnFocusListener = View.OnFocusChangeListener { view, hasFocus ->
        LogUtil.debug(LOGD, "mOnFocusListener | view: $view, view.parent: ${view.parent},  hasFocus: $hasFocus")
        val parentView = view.parent as View
        val recycler = recyclerView
        try{
            // getChildViewHolder throws if parentView is not a direct child of recycler; the catch
            // logs and leaves the label unchanged.
            val holder = recycler.getChildViewHolder(parentView) as SettingProfileViewHolder

            var pos = holder.bindingAdapterPosition
            // NO_POSITION (-1) or an index past the end maps to 0, so such a row is labeled and
            // recorded as the first row.
            if(pos >= 0){
                if(pos >= profileItems.size){
                    pos = 0
                }
            }else{
                pos = 0
            }

            LogUtil.debug(LOGD, "mOnFocusListener | pos: $pos")
            if (hasFocus) {
                // Any focus gain ends the first-open phase, which onFocusControl checks before
                // moving focus or notifying.
                mIsFirstOpen = false
                holder.binding.vShadowText.visibility = View.VISIBLE
                holder.binding.vShadowText.text = if(pos == 0) "편집" else "해제"
                setFocusPosition(pos)
            } else {
                holder.binding.vShadowText.visibility = View.GONE
            }

        }
        catch (e: Exception){
            LogUtil.error(LOGD, "mOnFocusListener. error!")
        }
    }

    override fun onBindViewHolder(holder: SettingProfileViewHolder, position: Int) {
        // Reads the bind argument, which matches the list contents at bind time.
        val pos = position
        val item = profileItems[pos]
        holder.binding.vProfileName.text = item.profile_name

        // Marks the row selected when its id equals selectedProfileId, and a row bound while
        // selected also becomes mStartProfilePos.
        holder.binding.vStarLayout.isSelected = (selectedProfileId == item.profile_id)

        if(holder.binding.vStarLayout.isSelected){
            mStartProfilePos = pos
        }
        ImageLoader.loadImage(
            ImageRequest.Builder(holder.binding.vProfileImg, item.profile_img_path)
                .setSize("120_120")
                .setScaleType(ImageRequest.eScaleType.CIRCLE_CROP)
                .setErrorDrawable(Res.drawable.img_profile_default)
                .build()
        )

    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingProfileViewHolder {
        val binding = ISettingProfileListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // A new drawable per holder: the selected state shows the sel icon and any other state the
        // nor icon, so rows do not share drawable state.
        val starDrawable = StateListDrawable()
        starDrawable.addState(
            intArrayOf(android.R.attr.state_selected),
            Res.getDrawable(parent.context, Res.drawable.ic_profile_start_sel)
        )
        starDrawable.addState(
            intArrayOf(-android.R.attr.state_selected),
            Res.getDrawable(parent.context, Res.drawable.ic_profile_start_nor)
        )
        val holder = SettingProfileViewHolder(binding)
        binding.vProfileLayout.onFocusChangeListener = mOnFocusListener
        binding.vStarIcon.onFocusChangeListener = mOnFocusListener
        // Listeners are read now, so one set later reaches only holders created afterwards.
        binding.vProfileLayout.setOnKeyListener(mOnKeyListener)
        binding.vStarLayout.setOnKeyListener(mOnKeyListenerFavor)
        binding.vStarIcon.setImageDrawable(starDrawable)
        return holder
    }

    override fun getItemCount(): Int {
        return profileItems.size
    }

    override fun onViewAttachedToWindow(holder: SettingProfileViewHolder) {
        super.onViewAttachedToWindow(holder)
        LogUtil.debug(
            LOGD,
            "onViewAttachedToWindow(). pos : ${holder.bindingAdapterPosition}, needFocusPosition : $needFocusPosition"
        )

        // Each attachment, including rows scrolled back into view, gets a chance to take the
        // pending focus request.
        onFocusControl(holder)
    }

    override fun onViewRecycled(holder: SettingProfileViewHolder) {
        super.onViewRecycled(holder)
        LogUtil.debug(
            LOGD,
            "onViewRecycled(). pos : ${holder.bindingAdapterPosition}, needFocusPosition : $needFocusPosition"
        )
    }

    private fun onFocusControl(holder: SettingProfileViewHolder) {
        val pos = holder.bindingAdapterPosition

        LogUtil.debug(
            LOGD,
            "onFocusControl(). pos : $pos, needFocusPosition : $needFocusPosition, mIsFirstOpen: $mIsFirstOpen, mIsMenuFocused: $mIsMenuFocused"
        )

        if (needFocusPosition == -5881) {
            LogUtil.debug(LOGD, "onFocusControl(). needFocusPosition is DEFAULT!! return")

            // With no pending request the listener is told only after the first open, so the
            // initial layout does not trigger it.
            if (mIsFirstOpen == false) mListener?.onFocosed()
            return
        }

        if (pos == needFocusPosition && mIsFirstOpen == false && mIsMenuFocused == false) {
            holder.binding.vProfileLayout.requestFocus()
            LogUtil.debug(LOGD, "onFocusControl(). $pos setFocused!")
            mListener?.onFocosed()
            mLastFocusView = holder.binding.vProfileLayout
            // Clearing the request keeps later attachments of the same position from taking focus
            // again.
            needFocusPosition = -5881
        }
    }
}

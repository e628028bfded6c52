/*
 * Shows one list of playbar option rows for a single OptionInfoType. The current choice is marked
 * with a bold typeface and a check icon, or with a switch image for switch rows. The current
 * choice is read live from VodPlayBar or STBAPIManager through isSelectedItem on every bind, focus
 * change, recycle and attach, so no selection is stored here. Focus belongs to each holder's
 * holderRootLayout; keys go to the caller's listener, and the layout's tag carries infoType.
 * Setting focusIdx asks for focus on a row that is not attached yet; the matching holder takes
 * focus when it next attaches or is recycled.
 */
package com.evtavik.google.tv.player.playbar

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.FontManager

import java.util.ArrayList

class OptionAdapter(
    val list: ArrayList<PlayBarConst.OptionSpinnerItem>,
    val onKeyListener: View.OnKeyListener,
    val infoType: PlayBarConst.OptionInfoType,
    val recyclerView: RecyclerView
) :
    RecyclerView.Adapter<OptionInfoHolder>() {

    companion object {
        const val LOGD = "OptionAdapter"
    }

    private val boldFace = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold)
    private val normalFace = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium)

    /**
     * The value is a marker for "no pending focus request". It never equals an adapter position,
     * because positions are at least -1.
     */
    var focusIdx = -5881

    private val mIconFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
        (recyclerView.getChildViewHolder(view) as OptionInfoHolder).also {
            val position = it.adapterPosition
            // adapterPosition is -1 for an unbound holder, and the list may have shrunk since
            // binding, so out-of-range positions are ignored.
            if (position < 0 || position >= list.size) return@OnFocusChangeListener
            val item = list[position]
            // For SOUND_EFFECT rows, infoTxt keeps the typeface set at bind, and only
            // soundEffectInfo follows focus. A focused row is always bold; an unfocused row is
            // bold only if it is selected.
            if (PlayBarConst.OptionInfoType.SOUND_EFFECT != infoType) {
                it.infoTxt.typeface = if (hasFocus) boldFace else if (isSelectedItem(item)) boldFace else normalFace
            }
            it.soundEffectInfo.typeface = if (hasFocus) boldFace else if (isSelectedItem(item)) boldFace else normalFace
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionInfoHolder {

        return OptionInfoHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_vod_option_info_holder, parent, false)
        ).apply {
            // itemView is made unfocusable so that focus lands on holderRootLayout, which carries
            // the focus and key listeners.
            itemView.isFocusable = false
            itemView.isFocusableInTouchMode = false
            holderRootLayout.isFocusable = true
            holderRootLayout.isFocusableInTouchMode = true
            holderRootLayout.onFocusChangeListener = mIconFocusChangeListener
            holderRootLayout.setOnKeyListener(onKeyListener)
            holderRootLayout.tag = infoType
        }
    }

    override fun onBindViewHolder(holder: OptionInfoHolder, position: Int) {
        val item = list[position]
        holder.infoTxt.text = item.txt
        holder.infoTxt.typeface = if (isSelectedItem(item)) boldFace else normalFace
        holder.soundEffectInfo.typeface = if (isSelectedItem(item)) boldFace else normalFace

        // A null or empty soundEffectInfo hides that view entirely.
        if (!TextUtils.isEmpty(item.soundEffectInfo)) {
            holder.soundEffectInfo.visibility = View.VISIBLE
            holder.soundEffectInfo.text = item.soundEffectInfo
        } else {
            holder.soundEffectInfo.visibility = View.GONE
        }

        // The comparison with true treats a null isSwitch as false. For a switch row whose value
        // matches neither case, the switch image is left as it was.
        if (item.isSwitch == true) {
            holder.setSwitchVisible(true)
            if ("CHOOSE_SUBTITLE_ON_OFF" == item.value) {
                // 자막 온오프 스위치 초기 설정
                holder.setSwitchImg(VodPlayBar.getVodSubtitleLang() != "NOT_SHOW_SUBTITLE")
            } else if ("CHOOSE_KEY_LOCK_ON_OFF" == item.value) {
                // 잠금모드 스위치 초기 설정
                holder.setSwitchImg(STBAPIManager.getInstance().getVodKeyLock())
            }
        } else {
            holder.checkIcon.visibility = if (isSelectedItem(item)) View.VISIBLE else View.GONE
        }

        // Stores item.value on the holder.
        holder.propertyValue = item.value

        LogUtil.info(LOGD, "onBind(), info text : ${item.txt}")
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onViewRecycled(holder: OptionInfoHolder) {
        super.onViewRecycled(holder)
        onFocusControl(holder)

        // A position of -1, or one past a shrunken list, is skipped before indexing.
        val position = holder.bindingAdapterPosition
        if (position < 0 || position >= list.size) return
        val item = list[position]
        holder.checkIcon.visibility = if (isSelectedItem(item)) View.VISIBLE else View.GONE
    }

    override fun onViewAttachedToWindow(holder: OptionInfoHolder) {
        super.onViewAttachedToWindow(holder)
        onFocusControl(holder)

        val position = holder.bindingAdapterPosition
        if (position < 0 || position >= list.size) return
        val item = list[position]
        holder.checkIcon.visibility = if (isSelectedItem(item)) View.VISIBLE else View.GONE
    }

    private fun onFocusControl(holder: OptionInfoHolder) {
        val position = holder.adapterPosition
        LogUtil.debug(LOGD, "onFocusControl. focusPos: $focusIdx, holder pos: $position")
        // The request is one-shot. focusIdx is reset even if requestFocus returns false, so a
        // failed request is not retried.
        if (position == focusIdx) {
            val result = holder.holderRootLayout.requestFocus()
            LogUtil.info(LOGD, "onFocusControl. attached. exist focus pos: $focusIdx, result: $result")
            focusIdx = -5881
        }
    }

    /**
     * it.value is cast to the type expected for the list's infoType. A value of another type
     * throws, and the non-null Int and Boolean casts also throw on null. In the SOUND_EFFECT case,
     * with effects enabled and index 2 the row with value 2 is selected; with effects disabled the
     * row with value 0 is selected. Any other type returns false, so no row is marked.
     */
    private fun isSelectedItem(it: PlayBarConst.OptionSpinnerItem): Boolean = when (infoType) {
        PlayBarConst.OptionInfoType.SUBTITLE_LANGUAGE -> {
            val vodSubtitleLang = VodPlayBar.getVodSubtitleLang()
            (it.value as String?) == vodSubtitleLang
        }
        PlayBarConst.OptionInfoType.PLAY_JUMP -> {
            val vodJumpTimeValue = STBAPIManager.getInstance().getVodJumpTimeValue()
            (it.value as Int) == vodJumpTimeValue
        }
        PlayBarConst.OptionInfoType.PLAY_CONTINUE -> {
            val vodContinueMode = STBAPIManager.getInstance().getVodContinueMode()
            (it.value as String?) == vodContinueMode
        }
        PlayBarConst.OptionInfoType.SOUND_EFFECT -> {
            val isEnabled: Boolean = STBAPIManager.getInstance().isSoundEffectEnable()
            val effectModeIndex: Int = STBAPIManager.getInstance().getSoundEffect()
            if (isEnabled == true) {
                (it.value as Int) == effectModeIndex
            } else {
                (it.value as Int) == 0
            }
        }
        PlayBarConst.OptionInfoType.PLAY_SOUND -> {
            val hdmiAudioMode = STBAPIManager.getInstance().getHDMIAudioMode()
            (it.value as Int) == hdmiAudioMode
        }
        PlayBarConst.OptionInfoType.INSIDE -> {
            val insideNowValue = STBAPIManager.getInstance().getInsideNowValue()
            (it.value as Boolean) == insideNowValue
        }
        else -> {
            false
        }
    }

}

/*
 * Builds the subtitle option column and routes each option-menu query to the row matching its
 * infoType. The rows are settings, sync, on/off and language, but settings and sync exist only
 * while subtitles are on. childList mirrors the order of the views inside ll_option_spinner. Every
 * query finds its row by scanning childList by type and infoType, so a missing row gives null, 0
 * or 0f, or no action. setSwitchOnOff adds or removes the settings and sync rows at the front of
 * both the layout and childList, keeping them in the same order as init builds.
 */
package com.evtavik.google.tv.player.playbar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.LogUtil
import java.lang.ref.WeakReference

class OptionSubtitle(context: Context, menu: PlayBarConst.VodOptionMenu, val onKeyListener: OnKeyListener, var isSubtitleOn: Boolean):
    OptionBaseView(context, menu) {

    /**
     * Every insertion or removal here is made to ll_option_spinner at the same index, so lookups
     * and the view order match.
     */
    private val childList = ArrayList<View>()

    init {
        WeakReference(context).get()?.run {
                LayoutInflater.from(this).inflate(R.layout.v_option_spinner_root, this@OptionSubtitle, true)
                setClipChildren(false)
                childList.run {
                    clear()

                    // With subtitles on, the order is settings, sync, on/off, language. With them
                    // off, it is on/off, language.
                    if(isSubtitleOn) {
                        val landing = OptionSubtitleSetting(context, PlayBarConst.OptionInfoType.SUBTITLE_SETTINGS, onKeyListener, true)
                        val sync = OptionSubtitleSync(context, PlayBarConst.OptionInfoType.SUBTITLE_SYNC, onKeyListener, false)
                        findViewById<LinearLayout>(R.id.ll_option_spinner).run {
                            addView(landing)
                            addView(sync)
                        }
                        add(landing)
                        add(sync)
                    }
                    var spinner = OptionSpinner(context, PlayBarConst.OptionInfoType.SUBTITLE_ON_OFF, onKeyListener, !isSubtitleOn)
                    findViewById<LinearLayout>(R.id.ll_option_spinner).addView(spinner)
                    add(spinner)

                    spinner = OptionSpinner(context, PlayBarConst.OptionInfoType.SUBTITLE_LANGUAGE, onKeyListener, false)
                    findViewById<LinearLayout>(R.id.ll_option_spinner).addView(spinner)
                    add(spinner)

                }
            }
    }

    /**
     * Only the language and on/off spinners provide holders. Settings, sync and any other type
     * give null.
     */
    override fun getHolder(view: View, infoType: PlayBarConst.OptionInfoType): OptionInfoHolder? {
        return when(infoType){
            PlayBarConst.OptionInfoType.SUBTITLE_LANGUAGE->{
                getLanguageView(infoType)?.getHolder(view)
            }
            PlayBarConst.OptionInfoType.SUBTITLE_ON_OFF->{
                getOnOffItem(infoType)?.getHolder(view)
            }
            else->null
        }
    }

    private fun isLanguageItem(infoType: PlayBarConst.OptionInfoType): Boolean {
        return PlayBarConst.OptionInfoType.SUBTITLE_LANGUAGE == infoType
    }

    /**
     * Only the language spinner reports a count. Other types, or a missing row, give 0. The two
     * methods below follow the same rule.
     */
    override fun getItemSize(infoType: PlayBarConst.OptionInfoType): Int {
        return if(isLanguageItem(infoType)) {
            getLanguageView(infoType)?.getItemSize() ?: 0
        } else 0
    }

    override fun getFirstShowItemIdx(infoType: PlayBarConst.OptionInfoType): Int {
        return if(isLanguageItem(infoType)) {
            getLanguageView(infoType)?.getFirstShowIdx() ?: 0
        } else 0
    }

    override fun getLastShowItemIdx(infoType: PlayBarConst.OptionInfoType): Int {
        return if(isLanguageItem(infoType)) {
            getLanguageView(infoType)?.getLastShowIdx() ?: 0
        } else 0
    }

    /**
     * Maps each subtitle infoType to its row. It returns null for other types, and for settings or
     * sync while subtitles are off.
     */
    private fun getView(infoType: PlayBarConst.OptionInfoType): View? {
        return when(infoType){
            PlayBarConst.OptionInfoType.SUBTITLE_LANGUAGE->{
                getLanguageView(infoType)
            }
            PlayBarConst.OptionInfoType.SUBTITLE_SETTINGS-> {
                getLandingItem(infoType)
            }
            PlayBarConst.OptionInfoType.SUBTITLE_SYNC->{
                getSyncItem(infoType)
            }
            PlayBarConst.OptionInfoType.SUBTITLE_ON_OFF->{
                getOnOffItem(infoType)
            }
            else->null
        }
    }

    /**
     * The on/off spinner always focuses its first item. The language spinner is told the
     * direction.
     */
    override fun moveFocus(infoType: PlayBarConst.OptionInfoType, isUp: Boolean) {
        getView(infoType)?.run {
            if(this is OptionSubtitleSync)
                requestFocusItem()
            else if(this is OptionSubtitleSetting)
                requestFocusItem()
            else if(this is OptionSpinner) {
                if(PlayBarConst.OptionInfoType.SUBTITLE_ON_OFF == infoType)
                    requestFocusFirstItem()
                else requestFocusItem(isUp)
            }
        }
    }

    override fun setSelectedUi(position: Int, infoType: PlayBarConst.OptionInfoType, needMotion: Boolean) {
        getView(infoType)?.run {
            if(this is OptionSubtitleSync)
                setSelectedUi()
            else if(this is OptionSubtitleSetting)
                setSelectedUi()
            else if(this is OptionSpinner) {
                if(PlayBarConst.OptionInfoType.SUBTITLE_ON_OFF == infoType)
                    // For the on/off row, position is ignored and the state comes from
                    // VodPlayBar.vodSubtitleLang. For example, the value "NOT_SHOW_SUBTITLE" gives
                    // off, and any other value gives on.
                    setSwitchOnOff("NOT_SHOW_SUBTITLE" != VodPlayBar.vodSubtitleLang, needMotion)
                else  setSelectedUi(position)
            }
        }
    }

    /**
     * Scrolling always goes to the language spinner, whichever row has focus.
     */
    override fun requestScroll(isUp: Boolean) {
        getLanguageView(PlayBarConst.OptionInfoType.SUBTITLE_LANGUAGE)?.run {
            requestScroll(isUp)
        }
    }

    /**
     * Returns the first OptionSpinner whose infoType equals the argument. getOnOffItem runs the
     * same scan, so the row found depends only on the infoType passed.
     */
    private fun getLanguageView(infoType: PlayBarConst.OptionInfoType): OptionSpinner? {
        return childList.run {
            val size = size
            for(i in 0 until size) {
                val view = get(i)
                if(view is OptionSpinner) {
                    if(infoType == view.infoType) {
                        return view
                    }
                }
            }
            return null
        }
    }

    /**
     * While subtitles are off, the sync row is absent and this returns null.
     */
    private fun getSyncItem(infoType: PlayBarConst.OptionInfoType): OptionSubtitleSync? {
        return childList.run {
            val size = size
            for(i in 0 until size) {
                val view = get(i)
                if(view is OptionSubtitleSync) {
                    if(infoType == view.infoType) {
                        return view
                    }
                }
            }
            return null
        }
    }

    private fun getLandingItem(infoType: PlayBarConst.OptionInfoType): OptionSubtitleSetting? {
        return childList.run {
            val size = size
            for(i in 0 until size) {
                val view = get(i)
                if(view is OptionSubtitleSetting) {
                    if(infoType == view.infoType) {
                        return view
                    }
                }
            }
            return null
        }
    }

    private fun getOnOffItem(infoType: PlayBarConst.OptionInfoType): OptionSpinner? {
        return childList.run {
            val size = size
            for(i in 0 until size) {
                val view = get(i)
                if(view is OptionSpinner) {
                    if(infoType == view.infoType) {
                        return view
                    }
                }
            }
            return null
        }
    }

    /**
     * Gives the sync row's current value only when PlayBarConst.isArrowItem accepts the type. It
     * gives 0f otherwise, or when the sync row is missing.
     */
    override fun getLanguageCurSync(infoType: PlayBarConst.OptionInfoType): Float {
        return if(PlayBarConst.isArrowItem(infoType))
            getSyncItem(infoType)?.currentUiSync ?: 0f
        else 0f
    }

    /**
     * Left and right input reaches the sync row only for arrow types. It is dropped while the row
     * is absent.
     */
    override fun inputLeftRight(infoType: PlayBarConst.OptionInfoType, isLeft: Boolean) {
        if(PlayBarConst.isArrowItem(infoType)) {
            getSyncItem(infoType)?.inputLeftRight(infoType, isLeft)
        }
    }

    override fun setSwitchOnOff(isOn: Boolean) {
        LogUtil.info("OptionBaseView", "setSubtitleOnOff(), isOn : $isOn, isSubtitleOn : $isSubtitleOn")
        // The early return keeps repeated calls with the same state from adding the settings and
        // sync rows twice.
        if(isSubtitleOn == isOn) return
        isSubtitleOn = isOn

        // The settings and sync rows are only shown while subtitles are on
        if(isOn) {
            // Inserting at indices 0 and 1 restores the order init builds, ahead of the on/off and
            // language spinners.
            val landing = OptionSubtitleSetting(context, PlayBarConst.OptionInfoType.SUBTITLE_SETTINGS, onKeyListener, false)
            val sync = OptionSubtitleSync(context, PlayBarConst.OptionInfoType.SUBTITLE_SYNC, onKeyListener, false)
            findViewById<LinearLayout>(R.id.ll_option_spinner).run {
                addView(landing, 0)
                addView(sync, 1)
                childList.add(0, landing)
                childList.add(1, sync)
            }
        } else {
            if(childList.isNotEmpty()) {
                // reversed() gives a new list, so removing from childList inside the loop does not
                // disturb the iteration.
                for(child in childList.reversed()) {
                    if(child is OptionSubtitleSync
                        || child is OptionSubtitleSetting) {
                        findViewById<LinearLayout>(R.id.ll_option_spinner).removeView(child)
                        childList.remove(child)
                    }
                }
            }
        }
    }

    /**
     * Gathers the animated parts of each row in childList order. Every child is one of the three
     * types matched below.
     */
    override fun getAnimationViews(): ArrayList<View> {
        return if(childList.isEmpty()) {
            ArrayList()
        } else {
            ArrayList<View>().also {
                childList.forEach { view ->
                    when(view) {
                        is OptionSubtitleSetting-> {
                            it.addAll(view.getAnimComponent())
                        }
                        is OptionSubtitleSync-> {
                            it.addAll(view.getAnimComponent())
                        }
                        is OptionSpinner-> {
                            it.addAll(view.getAnimComponent())
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the column holding the rows, the same container that the rows are added to and
     * removed from.
     */
    override fun getAnimationRootView(): View {
        return findViewById<LinearLayout>(R.id.ll_option_spinner)
    }
}

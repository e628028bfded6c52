/*
 * Builds the option panel for the sound, inside and key-lock menus as one OptionSpinner. The
 * constructor inflates the shared spinner root layout, turns off child clipping and adds a spinner
 * whose info type is mapped from the menu. Holder, size, index and selection calls then go to that
 * first spinner and ignore their infoType argument. The language, switch, scroll, left-right and
 * focus hooks do nothing.
 */
package com.evtavik.google.tv.player.playbar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.evtavik.google.tv.R
import java.lang.ref.WeakReference

class OptionHidden(context: Context, menu: PlayBarConst.VodOptionMenu, val onKeyListener: OnKeyListener) : OptionBaseView(context, menu) {
    private val itemList = ArrayList<OptionSpinner>()

    init {
        when (val wContext = WeakReference(context).get()) {
            null -> {}
            else -> {
                LayoutInflater.from(wContext).inflate(R.layout.v_option_spinner_root, this, true)
                clipChildren = false
                initHiddenMenu()
            }
        }
    }

    private fun initHiddenMenu() {
        itemList.clear()
        // Any other menu returns before a spinner is added, which leaves itemList empty. The
        // itemList[0] accessors below would then throw IndexOutOfBoundsException, so they rely on
        // one of these three menus.
        val infoType = when(menu) {
            PlayBarConst.VodOptionMenu.SOUND -> PlayBarConst.OptionInfoType.PLAY_SOUND
            PlayBarConst.VodOptionMenu.INSIDE -> PlayBarConst.OptionInfoType.INSIDE
            PlayBarConst.VodOptionMenu.KEY_LOCK -> PlayBarConst.OptionInfoType.KEY_LOCK
            else -> null
        } ?: return

        OptionSpinner(context, infoType, onKeyListener, needFocus = true).also {
            findViewById<LinearLayout>(R.id.ll_option_spinner).addView(it)
            itemList.add(it)
        }
    }

    /**
     * There is only ever one spinner, so infoType is not used to pick it.
     */
    override fun getHolder(view: View, infoType: PlayBarConst.OptionInfoType): OptionInfoHolder = itemList[0].getHolder(view)

    override fun getItemSize(infoType: PlayBarConst.OptionInfoType): Int = itemList[0].getItemSize()

    override fun getFirstShowItemIdx(infoType: PlayBarConst.OptionInfoType): Int = itemList[0].getFirstShowIdx()

    override fun getLastShowItemIdx(infoType: PlayBarConst.OptionInfoType): Int = itemList[0].getLastShowIdx()

    override fun setSelectedUi(position: Int, infoType: PlayBarConst.OptionInfoType, needMotion: Boolean) {
        // For KEY_LOCK the selected row is left unchanged; every other type updates the spinner.
        if(PlayBarConst.OptionInfoType.KEY_LOCK != infoType){
            itemList[0].setSelectedUi(position)
        }
    }

    override fun getAnimationViews(): ArrayList<View> {
        // Returns a new list, empty when no spinner was added, so callers can change it freely.
        return if(itemList.isEmpty()) ArrayList<View>()
        else ArrayList<View>().apply {
            itemList.forEach {
                addAll(it.getAnimComponent())
            }
        }
    }

    override fun getAnimationRootView(): View {
        return findViewById(R.id.ll_option_spinner)
    }

    override fun getLanguageCurSync(infoType: PlayBarConst.OptionInfoType)= 0f  //hidden has no language option menu
    override fun setSwitchOnOff(isOn: Boolean) {}
    override fun requestScroll(isUp: Boolean) {}
    override fun inputLeftRight(infoType: PlayBarConst.OptionInfoType, isLeft: Boolean) {}
    override fun moveFocus(infoType: PlayBarConst.OptionInfoType, isUp: Boolean) {}
}

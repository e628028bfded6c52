/*
 * Declares the contract each VOD option panel implements: a ConstraintLayout tied to one
 * VodOptionMenu that reports item counts and visible index ranges, maps a view to its
 * OptionInfoHolder, takes arrow-key, focus and scroll input, sets the selected row or switch, and
 * hands out views for animation.
 */
package com.evtavik.google.tv.player.playbar

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

abstract class OptionBaseView(context: Context, val menu: PlayBarConst.VodOptionMenu) : ConstraintLayout(context) {
    companion object {
        const val LOGD = "OptionBaseView"
    }

    var enableArrow = true

    abstract fun getItemSize(infoType: PlayBarConst.OptionInfoType): Int
    abstract fun getFirstShowItemIdx(infoType: PlayBarConst.OptionInfoType): Int
    abstract fun getLastShowItemIdx(infoType: PlayBarConst.OptionInfoType): Int
    abstract fun getHolder(view: View, infoType: PlayBarConst.OptionInfoType): OptionInfoHolder?
    abstract fun inputLeftRight(infoType: PlayBarConst.OptionInfoType, isLeft: Boolean)
    abstract fun moveFocus(infoType: PlayBarConst.OptionInfoType, isUp: Boolean)
    abstract fun getLanguageCurSync(infoType: PlayBarConst.OptionInfoType): Float
    abstract fun requestScroll(isUp: Boolean)

    abstract fun setSwitchOnOff(isOn: Boolean)

    /**
     * Overrides cannot declare their own default, so a call without needMotion always passes false
     * to the implementation.
     */
    abstract fun setSelectedUi(position: Int, infoType: PlayBarConst.OptionInfoType, needMotion: Boolean = false)
    abstract fun getAnimationViews(): ArrayList<View>
    abstract fun getAnimationRootView(): View
}

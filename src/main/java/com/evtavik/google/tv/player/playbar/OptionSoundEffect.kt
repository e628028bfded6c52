/*
 * Builds one sound-effect spinner inside the inflated spinner root and answers each option-menu
 * query by forwarding it to that spinner. Every forwarding call reads itemList[0] and ignores
 * infoType, so it depends on init having added the spinner. Focus moves, scrolling, left/right
 * input and the switch do nothing here, and the sync value is always 0f.
 */
package com.evtavik.google.tv.player.playbar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.evtavik.google.tv.R
import java.lang.ref.WeakReference

class OptionSoundEffect(context: Context, menu: PlayBarConst.VodOptionMenu, val onKeyListener: OnKeyListener):
    OptionBaseView(context, menu) {

        /**
         * Holds exactly one spinner once init has run; it is cleared and refilled only in init.
         */
        private val itemList = ArrayList<OptionSpinner>()

        init {
            // The constructor parameter still holds the context strongly, so get() returns it and
            // the block runs.
            WeakReference(context).get()?.run {
                LayoutInflater.from(this).inflate(R.layout.v_option_spinner_root, this@OptionSoundEffect, true)
                setClipChildren(false)
                itemList.run {
                    clear()
                    // The spinner is added both to the layout and to itemList, so the view tree
                    // and the list stay in step.
                    var spinner = OptionSpinner(context, PlayBarConst.OptionInfoType.SOUND_EFFECT, onKeyListener, true)
                    findViewById<LinearLayout>(R.id.ll_option_spinner).addView(spinner)
                    add(spinner)
                }
            }
        }

        /**
         * Throws IndexOutOfBoundsException if itemList is empty, as do the other itemList[0]
         * calls.
         */
        override fun getHolder(view: View, infoType: PlayBarConst.OptionInfoType): OptionInfoHolder? {
            return itemList[0].getHolder(view)
        }

        override fun getItemSize(infoType: PlayBarConst.OptionInfoType): Int {
            return itemList[0].getItemSize()
        }

        override fun getFirstShowItemIdx(infoType: PlayBarConst.OptionInfoType): Int {
            return itemList[0].getFirstShowIdx()
        }

        override fun getLastShowItemIdx(infoType: PlayBarConst.OptionInfoType): Int {
            return itemList[0].getLastShowIdx()
        }

        override fun moveFocus(infoType: PlayBarConst.OptionInfoType, isUp: Boolean) {}

        override fun requestScroll(isUp: Boolean) {
        }

        override fun setSelectedUi(position: Int, infoType: PlayBarConst.OptionInfoType, needMotion: Boolean) {
            itemList[0].setSelectedUi(position)
        }

        override fun getLanguageCurSync(infoType: PlayBarConst.OptionInfoType): Float {
            return 0f
        }

        override fun inputLeftRight(infoType: PlayBarConst.OptionInfoType, isLeft: Boolean) {
        }

        override fun setSwitchOnOff(isOn: Boolean) {
        }

        /**
         * Collects the animated parts of every spinner. With one spinner, this is just that
         * spinner's components.
         */
        override fun getAnimationViews(): ArrayList<View> {
            return if(itemList.isEmpty()) {
                ArrayList()
            } else {
                ArrayList<View>().also {
                    itemList.forEach { view ->
                        it.addAll(view.getAnimComponent())
                    }
                }
            }
        }

        override fun getAnimationRootView(): View {
            return findViewById<LinearLayout>(R.id.ll_option_spinner)
        }

        /**
         * Forwards to the single spinner, which reloads its sound-effect data.
         */
        fun renewData() {
            itemList[0].renewSoundEffectFromCallback()
        }
}

/*
 * Builds one fixed row of the playback option menu. The row holds a title, a text label, a right
 * arrow and a focusable layout that passes key events to the supplied listener. The constructor
 * inflates the view, styles the arrow and layout, fills the texts through setMenuParams and can
 * take focus. After that, callers use requestFocusItem, setSelectedUi and getAnimComponent on the
 * finished view.
 */
package com.evtavik.google.tv.player.playbar

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.res.Res

import java.lang.ref.WeakReference

class OptionSubtitleSetting(context: Context, val infoType: PlayBarConst.OptionInfoType, val onKeyListener: View.OnKeyListener, private val needFocus : Boolean) : ConstraintLayout(context) {

    companion object {
        const val LOGD = "OptionSubtitleSetting"
    }

    init {
        val contextRef = WeakReference<Context>(context)
        contextRef.get()?.let { _context ->
            LayoutInflater.from(_context).inflate(R.layout.v_option_subtitle_setting, this, true)
            clipChildren = false

            Res.setImageDrawable(findViewById<ImageView>(R.id.iv_option_land_right),Res.drawable.ic_arrow_right)
            findViewById<ImageView>(R.id.iv_option_land_right).setColorFilter(Color.parseColor("#F5F5FF"), PorterDuff.Mode.SRC_IN)
            // Tagging the focusable layout with infoType gives the key listener, which receives
            // that layout as its view, a way to tell which option sent the key.
            findViewById<DarkModeLayout>(R.id.dl_option_land_select).tag = infoType
            findViewById<DarkModeLayout>(R.id.dl_option_land_select).setOnKeyListener(onKeyListener)
            findViewById<DarkModeLayout>(R.id.dl_option_land_select).setBackgroundResource(R.drawable.selector_vod_option_bg)

            // Runs after inflation because setMenuParams looks up the inflated title and label
            // views by id.
            setMenuParams()

            // Focus is requested only when the caller asks for it, so building several rows does
            // not move focus each time.
            if(needFocus)
                findViewById<DarkModeLayout>(R.id.dl_option_land_select).requestFocus()
        }
    }

    private fun setMenuParams() {
        LogUtil.info("OptionSpinner", "setMenuParams(), infoType : $infoType")

        // Only SUBTITLE_SETTINGS gets a title; any other type leaves both the title and the label
        // empty.
        val menuTitle = when (infoType) {

            PlayBarConst.OptionInfoType.SUBTITLE_SETTINGS -> "자막 설정"
            else -> ""
        }

        // Title and label show the same text.
        findViewById<TextView>(R.id.tv_option_land_title).text = menuTitle
        findViewById<TextView>(R.id.tv_option_land_txt).text = menuTitle

        // Sets a 180 by 76 dp box with a 2 dp gap above it, converted through
        // AndroidUtil.changeDP2Pixel and applied as LinearLayout params.
        val params = LinearLayout.LayoutParams(AndroidUtil.changeDP2Pixel(180), AndroidUtil.changeDP2Pixel(76))
        params.topMargin = AndroidUtil.changeDP2Pixel(2)
        layoutParams = params
    }

    fun requestFocusItem() {
        findViewById<DarkModeLayout>(R.id.dl_option_land_select).requestFocus()
    }

    fun setSelectedUi() {
        // Only makes the selectable layout visible; focus and text stay unchanged.
        findViewById<DarkModeLayout>(R.id.dl_option_land_select).visibility = View.VISIBLE
    }

    fun getAnimComponent() :  ArrayList<View> {
        // Returns the title first and the selectable layout second.
        val tv = findViewById<TextView>(R.id.tv_option_land_title)
        val dl = findViewById<DarkModeLayout>(R.id.dl_option_land_select)
        return arrayListOf(tv, dl)
    }
}

/*
 * Builds a small focusable icon for one entry of the playback option bar, showing the entry's
 * image and a caption with its current setting. A when over VodOptionMenu picks both the image and
 * the caption. The caption reads live state from VodPlayBar, SoundEffectManager, STBAPIManager and
 * InsideData each time setSettingValue runs, so calling it again refreshes the caption after a
 * setting changes. Focus and key events go to the listeners passed in, and setSelectedBar toggles
 * an indicator bar.
 */
package com.evtavik.google.tv.player.playbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.player.inside.InsideData
import com.evtavik.google.tv.player.playbar.PlayBarConst.VodOptionMenu
import com.evtavik.google.tv.res.Res
import com.evtavik.google.tv.soundeffect.SoundEffectManager

import java.lang.ref.WeakReference

class VodOptionIcon(context: Context, val menu : VodOptionMenu, val keyListener: View.OnKeyListener, val focusChangeListener : View.OnFocusChangeListener) : ConstraintLayout(context) {

    init {
        val contextRef = WeakReference<Context>(context)
        contextRef.get()?.let { _context ->
            LayoutInflater.from(_context).inflate(R.layout.v_option_icon, this, true)
            clipChildren = false

            // The view itself is focusable, so focus lands on it directly and the focus and key
            // listeners set below fire for it.
            isFocusable = true
            isFocusableInTouchMode = true
            setOnFocusChangeListener(focusChangeListener)
            setOnKeyListener(keyListener)

            // Sets a 27 by 53 dp box with a 6 dp gap on its left.
            val params = LinearLayout.LayoutParams(AndroidUtil.changeDP2Pixel(27), AndroidUtil.changeDP2Pixel(53))
            params.leftMargin = AndroidUtil.changeDP2Pixel(6)
            layoutParams = params

            findViewById<ImageView>(R.id.iv_option_icon).setImageDrawable(getIconDrawable())

            // Fills the caption once at construction.
            setSettingValue()
        }
    }

    private fun getIconDrawable() : Drawable {
        // This when has no else branch, so every VodOptionMenu value needs a branch here or the
        // code will not compile.
        val drawRes = when(menu){
            VodOptionMenu.SUBTITLE -> Res.drawable.ic_setting_cc
            VodOptionMenu.PLAY_OPTION -> Res.drawable.ic_setting_play
            VodOptionMenu.SOUND_EFFECT -> Res.drawable.ic_setting_sound
            VodOptionMenu.SOUND -> Res.drawable.ic_sound
            VodOptionMenu.INSIDE -> Res.drawable.ic_inside
            VodOptionMenu.KEY_LOCK -> Res.drawable.ic_lock
            VodOptionMenu.HIDDEN -> Res.drawable.ic_more
        }
        return Res.getDrawable(context, drawRes)
    }

    // icon value 를 저장된 값으로 셋팅
    fun setSettingValue() {
        // Rebuilds the caption from current state on every call.
        findViewById<TextView>(R.id.tv_option_icon_setting).text = getIconText()
    }

    private fun getIconText() : String {

        val txt = when(menu){
            // The caption stays empty when no subtitle manager exists or the language list is
            // empty.
            VodOptionMenu.SUBTITLE -> {
                val subtitleManager = VodPlayBar.getVodSubtitleManager()
                val subtitleLangs = VodPlayBar.getVodSubtitleLang()
                if (subtitleManager != null && subtitleLangs.isNotEmpty()) {
                    "자막언어 : " + subtitleManager.convertLangInfoToText(subtitleLangs)
                } else {
                    ""
                }
            }
            // Shows getJumpTime() divided by 1000.
            VodOptionMenu.PLAY_OPTION -> "건너뛰기 : ${VodPlayBar.getJumpTime()/1000}초"
            VodOptionMenu.SOUND_EFFECT -> "음장모드 : ${SoundEffectManager.getInstance().getMenuStateStr()}"
            // An HDMI audio mode of 0 selects the first label; any other value selects the second.
            VodOptionMenu.SOUND -> "음향 출력 : ${if ( STBAPIManager.getInstance().getHDMIAudioMode() == 0 ) "외부기기" else "B tv"}"
            // false shows OFF and true shows ON; the key-lock caption below works the same way.
            VodOptionMenu.INSIDE -> "INSIDE 자동알림 : " + if(!InsideData.getInstance().getNowOption()) "OFF" else "ON"
            VodOptionMenu.KEY_LOCK -> "키잠금 : " + if(!STBAPIManager.getInstance().getVodKeyLock()) "OFF" else "ON"
            VodOptionMenu.HIDDEN -> ""
        }

        return txt
    }

    fun setSelectedBar(isOn: Boolean) {

        // The safe call does nothing when the inflated layout has no view with this id.
        findViewById<View>(R.id.v_subtitle_on_bar)?.apply {
            visibility = if(isOn) View.VISIBLE else View.GONE
        }

    }
}

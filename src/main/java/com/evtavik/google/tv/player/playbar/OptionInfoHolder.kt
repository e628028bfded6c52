/*
 * Holds one row of a VOD option list in a RecyclerView. The constructor looks up the root, label,
 * sound-effect text, check icon, switch and switch background views, then sets the check drawable
 * and the background resources. Selection moves both texts between the bold and medium typefaces
 * and shows or hides the check mark. Switch rows replace the check mark with a switch whose state
 * can change with or without animation.
 */
package com.evtavik.google.tv.player.playbar

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout
import com.evtavik.google.tv.common.ui.darkMode.SwitchBgView
import com.evtavik.google.tv.common.ui.darkMode.SwitchIcon
import com.evtavik.google.tv.global.FontManager
import com.evtavik.google.tv.res.Res

class OptionInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var propertyValue: Any? = null
    var holderRootLayout: DarkModeLayout
    var infoTxt: TextView
    var soundEffectInfo: TextView
    var checkIcon: ImageView
    var switchBtn : SwitchIcon
    private val switchMotionBg: SwitchBgView
    /**
     * Both typefaces are fetched once per holder, so rebinding only swaps references.
     */
    private val boldFace: Typeface = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold)
    private val normalFace: Typeface = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium)

    init {
        holderRootLayout = itemView.findViewById(R.id.dl_option_info_holder_root)
        infoTxt = itemView.findViewById(R.id.tv_option_info_holder)
        soundEffectInfo = itemView.findViewById(R.id.tv_option_sound_effect)
        checkIcon = itemView.findViewById(R.id.iv_option_info_holder)
        switchBtn = itemView.findViewById(R.id.iv_switch)
        switchMotionBg = itemView.findViewById(R.id.v_switch_motion_bg)

        Res.setImageDrawable(checkIcon, Res.drawable.ic_check)
        holderRootLayout.setBackgroundResource(R.drawable.selector_vod_option_bg)
        switchMotionBg.setBackgroundResource(R.drawable.bg_switch_btn_3dp)
    }

    /**
     * This also sets the check icon's visibility. Calling it after setSwitchVisible(false) can
     * hide a check that setSwitchVisible had just shown.
     */
    fun setSelectedUi(isSelected: Boolean) {
        val typeFace = if(isSelected) boldFace else normalFace
        infoTxt.typeface = typeFace
        soundEffectInfo.typeface = typeFace
        checkIcon.visibility = if(isSelected) View.VISIBLE else View.GONE
    }

    /**
     * The switch and the check icon are kept mutually exclusive.
     */
    fun setSwitchVisible(isSwitch: Boolean) {
        switchBtn.visibility = if(isSwitch) View.VISIBLE else View.GONE
        checkIcon.visibility = if(isSwitch) View.GONE else View.VISIBLE
    }

    /**
     * The background animation starts only when needMotion is true, so plain rebinding shows the
     * new state without movement.
     */
    fun setSwitchImg(isOn: Boolean, needMotion : Boolean = false) {
        switchBtn.setSelectedUi(isOn, needMotion)
        if(needMotion) switchMotionBg.startAnimation()
    }
}

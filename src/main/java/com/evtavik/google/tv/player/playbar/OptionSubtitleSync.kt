/*
 * Builds the subtitle-sync row of the playback option menu. Left and right keys move a pending
 * offset between -60 and +60 in steps of 0.5. The offset starts from VodPlayBar.vodSubtitleSync in
 * the constructor, and setMenuParams draws the first state. Each inputLeftRight call then changes
 * mSyncValue and redraws through setSyncUi. The check mark and bold text show only while the
 * displayed offset equals VodPlayBar.vodSubtitleSync, and currentUiSync exposes the pending value
 * to callers.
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
import com.evtavik.google.tv.global.FontManager
import com.evtavik.google.tv.global.FontManager.eFontType
import com.evtavik.google.tv.res.Res

import java.lang.ref.WeakReference

class OptionSubtitleSync(context: Context, val infoType: PlayBarConst.OptionInfoType, val onKeyListener: View.OnKeyListener, private val needFocus : Boolean) : ConstraintLayout(context) {

    companion object {
        const val LOGD = "OptionArrow"
    }

    /**
     * Pending offset shown on screen. inputLeftRight checks the bound before each 0.5 step, so a
     * value that starts on a multiple of 0.5 stops exactly at -60 or +60.
     */
    private var mSyncValue = 0f

    /**
     * After left or right presses this can differ from VodPlayBar.vodSubtitleSync, which this
     * class only reads.
     */
    val currentUiSync: Float
        get() = mSyncValue

    init {
        val contextRef = WeakReference<Context>(context)
        contextRef.get()?.let { _context ->
            LayoutInflater.from(_context).inflate(R.layout.v_option_subtitle_sync, this, true)
            clipChildren = false

            Res.setImageDrawable(findViewById<ImageView>(R.id.iv_option_arrow_left),Res.drawable.ic_arrow_left)
            Res.setImageDrawable(findViewById<ImageView>(R.id.iv_option_arrow_right),Res.drawable.ic_arrow_right)
            Res.setImageDrawable(findViewById<ImageView>(R.id.iv_option_arrow_selected),Res.drawable.ic_check)

            findViewById<ImageView>(R.id.iv_option_arrow_left).setColorFilter(Color.parseColor("#F5F5FF"), PorterDuff.Mode.SRC_IN)
            findViewById<ImageView>(R.id.iv_option_arrow_right).setColorFilter(Color.parseColor("#F5F5FF"), PorterDuff.Mode.SRC_IN)
            // The tag on the focusable layout gives the shared key listener a way to identify this
            // option from the view it receives.
            findViewById<DarkModeLayout>(R.id.dl_option_arrow_select).tag = infoType
            findViewById<DarkModeLayout>(R.id.dl_option_arrow_select).setOnKeyListener(onKeyListener)
            findViewById<DarkModeLayout>(R.id.dl_option_arrow_select).setBackgroundResource(R.drawable.selector_vod_option_bg)

            // Must be set before setMenuParams, which reads mSyncValue for the label and the arrow
            // visibility.
            mSyncValue = VodPlayBar.vodSubtitleSync
            setMenuParams()

            if(needFocus)
                findViewById<DarkModeLayout>(R.id.dl_option_arrow_select).requestFocus()
        }
    }

    private fun setMenuParams() {
        LogUtil.info("OptionSpinner", "setMenuParams(), infoType : $infoType")

        val menuTitle: String
        // Despite their names, these hold visibility constants, not margins; both start as GONE
        // and only the branches below make them visible.
        var leftMargin = View.GONE
        var rightMargin = View.GONE
        var menuTxt = ""

        when (infoType) {

            PlayBarConst.OptionInfoType.SUBTITLE_SYNC -> {
                menuTxt = getSyncTxt(mSyncValue)
                menuTitle = "자막 싱크"

                // hide the arrow pointing past the sync limit
                if (mSyncValue <= -60f) {
                    // At -60 or below, only the right arrow shows, because a left press would not
                    // change the value.
                    rightMargin = View.VISIBLE
                } else if (mSyncValue >= 60f) {
                    // At +60 or above, only the left arrow shows.
                    leftMargin = View.VISIBLE
                } else {
                    leftMargin = View.VISIBLE
                    rightMargin = View.VISIBLE
                }
            }

            else -> {
                // Any other type gets an empty title and label with both arrows visible.
                menuTitle = ""
                leftMargin = View.VISIBLE
                rightMargin = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.tv_option_arrow_title).text = menuTitle
        findViewById<TextView>(R.id.tv_option_arrow_txt).text = menuTxt
        // At construction the shown value is the stored one, so the check mark is visible and the
        // label is bold.
        findViewById<ImageView>(R.id.iv_option_arrow_selected).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_option_arrow_left).visibility = leftMargin
        findViewById<ImageView>(R.id.iv_option_arrow_right).visibility = rightMargin

        setTitleFontFamily(true)

        // This row is 74 dp tall and 180 dp wide, with a 2 dp gap above it.
        val params = LinearLayout.LayoutParams(AndroidUtil.changeDP2Pixel(180), AndroidUtil.changeDP2Pixel(74))
        params.topMargin = AndroidUtil.changeDP2Pixel(2)
        layoutParams = params
    }

    private fun getSyncTxt(sync: Float): String {
        // Only values of 0 or more get a "+"; negative values keep the "-" from Float.toString.
        // For example, 1.5f gives "+1.5", 0f gives "+0.0" and -2f gives "-2.0". The result fills
        // the argument of the string resource.
        val plus = if (sync >= 0) "+" else ""

        return context.getString(R.string.vod_option_subtitle_sync, plus + sync)
    }

    fun requestFocusItem() {
        findViewById<DarkModeLayout>(R.id.dl_option_arrow_select).requestFocus()
    }

    /**
     * This parameter shadows the infoType property. Only SUBTITLE_SYNC changes the value; other
     * types are ignored.
     */
    fun inputLeftRight(infoType: PlayBarConst.OptionInfoType, isLeft: Boolean) {
        var isUi = false
        when (infoType) {
            PlayBarConst.OptionInfoType.SUBTITLE_SYNC -> {
                if (isLeft) {
                    // For example, at -59.5 a left press gives -60; at -60 nothing changes and no
                    // redraw happens.
                    if (mSyncValue > -60f) {
                        mSyncValue -= 0.5f
                        isUi = true
                    }
                } else {
                    if (mSyncValue < 60f) {
                        mSyncValue += 0.5f
                        isUi = true
                    }
                }

                if (isUi) {
                    setSyncUi(mSyncValue)
                }
            }
            else -> {
            }
        }
    }

    private fun setSyncUi(value: Float) {
        val textVal = getSyncTxt(value)

        findViewById<TextView>(R.id.tv_option_arrow_txt).text = textVal
        // Hides the arrow that points past a limit, matching the rule in setMenuParams.
        findViewById<ImageView>(R.id.iv_option_arrow_left).visibility = if (value <= -60f) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.iv_option_arrow_right).visibility = if (value >= 60f) View.GONE else View.VISIBLE
        // Uses exact float equality. Steps of 0.5 are exact in binary, so stepping back to a
        // stored value that lies on the 0.5 grid matches again and restores the check mark and
        // bold text.
        findViewById<ImageView>(R.id.iv_option_arrow_selected).visibility = if (VodPlayBar.vodSubtitleSync == value) View.VISIBLE else View.GONE


        setTitleFontFamily(VodPlayBar.vodSubtitleSync == value)
    }

    fun setSelectedUi() {
        // Forces the check mark and bold text on, whatever the value is.
        findViewById<ImageView>(R.id.iv_option_arrow_selected).visibility = View.VISIBLE
        setTitleFontFamily(true)
    }

    private fun setTitleFontFamily(isSelect: Boolean) {
        // Bold marks the selected state; the medium face is used otherwise.
        findViewById<TextView>(R.id.tv_option_arrow_txt).typeface = FontManager.getInstance().getFontTypeFace(if(isSelect) eFontType.SK_Btv_Bold else eFontType.SK_Btv_Medium)
    }

    fun getAnimComponent() :  ArrayList<View> {
        // Returns the title first and the selectable layout second.
        val tv = findViewById<TextView>(R.id.tv_option_arrow_title)
        val dl = findViewById<DarkModeLayout>(R.id.dl_option_arrow_select)
        return arrayListOf(tv, dl)
    }
}

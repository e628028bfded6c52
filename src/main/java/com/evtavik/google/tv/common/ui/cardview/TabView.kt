/*
 * Draws a focusable, rounded tab with a single centred title whose text colour comes from a state
 * list keyed on focused and selected. setFocus does not change focus itself; it only sets the card
 * elevation to 10 when true and 0 otherwise, so callers drive the raised look separately from the
 * colour.
 */
package com.evtavik.google.tv.common.ui.cardview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.global.FontManager

class TabView(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {
    var mTitle: TextView? = null

    init {
        clipChildren = false
        isFocusable = true
        isFocusableInTouchMode = true
        minimumHeight = AndroidUtil.changeDP2Pixel(61)
        minimumWidth = AndroidUtil.changeDP2Pixel(26)
        setBackgroundResource(R.drawable.scene_tab_bg)
        setCardBackgroundColor(Color.parseColor("#00000000"))
        // This radius is a raw pixel value, unlike the dp-converted sizes above.
        radius = 14f

        // ColorStateList uses the first row whose states all match, so order matters. A tab that
        // is both focused and selected fails the first two rows, which both require not focused,
        // and takes the focused colour from the third.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_focused, -android.R.attr.state_selected), //default
            intArrayOf(-android.R.attr.state_focused ,  android.R.attr.state_selected), //selected
            intArrayOf( android.R.attr.state_focused) //focused
        )

        // Colours pair with the state rows above by position.
        val colors = intArrayOf(
            -0x3A3930,  //#C5C6D0 - [default]
            -0xA0A0B, //#F5F5F5 - [select]
            -0xA0A0B  //#F5F5F5 - [focused]
        )

        val colorList = ColorStateList(states, colors)

        mTitle = TextView(context)
        mTitle?.setTextColor(colorList)
        mTitle?.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold))
        mTitle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        mTitle?.gravity = Gravity.CENTER
        mTitle?.maxLines = 1
        mTitle?.ellipsize = TextUtils.TruncateAt.END
        var params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        // Leaves 16dp on each side of the title inside the tab.
        params.leftMargin = AndroidUtil.changeDP2Pixel(16)
        params.rightMargin = AndroidUtil.changeDP2Pixel(16)
        addView(mTitle, params)
    }

    fun setFocus(hasFocus: Boolean) {
        cardElevation = if (hasFocus) 10f else 0f
    }
}

/*
 * Shows subtitles styled from the hearing-impaired font settings. initSmartSet copies color,
 * background, opacity, size, line spacing and position from the settings manager, and changeUi
 * then re-spans the current text, applies size and spacing, and places the view. setAlign rewrites
 * the ConstraintLayout params, either from the stored position code or, when isCleanAv is false,
 * from a UI type and a caller-given bottom margin. setSmartTxt wraps non-blank text in a
 * SmartColorSpan, which draws an outline or a filled box behind the glyphs. setAlign casts
 * layoutParams, so the view must sit in a ConstraintLayout.
 */
package com.evtavik.google.tv.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ReplacementSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.player.playbar.PlayBarConst
import com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingManager

import kotlin.math.roundToInt

class SmartSubtitleView(context:Context, attributeSet: AttributeSet?) : TextView(context, attributeSet) {
    private val LOGD = "SmartSubtitleView"
    private var currentFontColor = Color.WHITE
    private var currentFontBgColor = Color.BLACK
    /**
     * Hex digits without a leading '#'; the span adds '#' before parsing them as the outline
     * color.
     */
    private var currentFontBgString = "000000"
    /**
     * "0" selects the outlined style in SmartColorSpan; any other value selects a filled
     * background box.
     */
    private var currentFontBgOpacity = "0"
    private var currentFontSize = 10.0f
    private var currentFontSpacing = 10.0f
    /**
     * Position code 1 to 6 as produced by convertFont, from left top (1) to right bottom (6).
     */
    private var currentFontPosition = 1

    fun initSmartSet() {
        var manager = HearingImpairedSmartFontSettingManager.getInstance()

        // Without a settings manager the current values stay and nothing is restyled.
        if (manager == null) {
            LogUtil.info(LOGD, "initSmartSet(), manager is null")
            return
        }

        LogUtil.info(LOGD, "initSmartSet() called.")
        currentFontColor = manager.fontColorID
        currentFontBgColor = manager.fontBGColorID
        currentFontBgString = manager.fontColorBGString
        currentFontBgOpacity = manager.fontOpacity

        currentFontSize = AndroidUtil.getFloatValue(manager.fontSize, 10f)
        currentFontSpacing = AndroidUtil.getFloatValue(manager.fontLineSpacing, 0f)
        currentFontPosition = convertFont(manager.fontPosition)

        changeUi()
    }

    private fun changeUi() {
        // 동적 변경 시 호출됨
        var lastTxt = text?.toString()

        // Existing text is rebuilt through setSmartTxt so its span picks up the new colors and
        // opacity; empty text is left alone.
        if (!TextUtils.isEmpty(lastTxt)) {
            setSmartTxt(lastTxt!!)
        }

        // The one-argument setTextSize uses SP units, so a size of 10 gives 10sp.
        setTextSize(currentFontSize)
        // The spacing is added as extra pixels per line with multiplier 1, so a value of 8 adds 8
        // px between lines.
        setLineSpacing(currentFontSpacing, 1f)
        setAlign()

    }

    fun setAlign(isCleanAv : Boolean = true, margin : Int = 0, uiType : PlayBarConst.SubtitleUiType? = null) {
        val params = layoutParams as ConstraintLayout.LayoutParams
        // Every margin and parent constraint is reset first so no part of the previous placement
        // carries over; only the branch taken below re-anchors the view.
        params.rightMargin = 0
        params.leftMargin = 0
        params.topMargin = 0
        params.bottomMargin = 0
        params.rightToRight = ConstraintLayout.LayoutParams.UNSET
        params.topToTop = ConstraintLayout.LayoutParams.UNSET
        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        params.leftToLeft = ConstraintLayout.LayoutParams.UNSET

        var gravityValue = Gravity.CENTER

        // Here the position code alone picks the spot: side offsets are 83dp and top or bottom
        // offsets 54dp, converted to pixels.
        if(isCleanAv) {
            // convertFont only yields 1 to 6, so the empty else leaves the reset, unconstrained
            // params only for other codes.
            when (currentFontPosition) {
                1 -> {
                    //left top
                    params.leftMargin = AndroidUtil.changeDP2Pixel(83)
                    params.topMargin = AndroidUtil.changeDP2Pixel(54)
                    params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    gravityValue = (Gravity.LEFT or Gravity.CENTER_VERTICAL)
                }

                2 -> {
                    //left bottom
                    params.leftMargin = AndroidUtil.changeDP2Pixel(83)
                    params.bottomMargin = AndroidUtil.changeDP2Pixel(54)
                    params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    gravityValue = (Gravity.LEFT or Gravity.CENTER_VERTICAL)
                }

                // Center positions constrain both left and right to the parent, which centers the
                // view horizontally with no side margin.
                3 -> {
                    //center top
                    params.topMargin = AndroidUtil.changeDP2Pixel(54)
                    params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    gravityValue = (Gravity.CENTER)
                }

                4 -> {
                    //center bottom
                    params.bottomMargin = AndroidUtil.changeDP2Pixel(54)
                    params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    gravityValue = (Gravity.CENTER)
                }

                5 -> {
                    //right top
                    params.rightMargin = AndroidUtil.changeDP2Pixel(83)
                    params.topMargin = AndroidUtil.changeDP2Pixel(54)
                    params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    gravityValue = (Gravity.RIGHT or Gravity.CENTER_VERTICAL)
                }

                6 -> {
                    //right bottom
                    params.rightMargin = AndroidUtil.changeDP2Pixel(83)
                    params.bottomMargin = AndroidUtil.changeDP2Pixel(54)
                    params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    gravityValue = (Gravity.RIGHT or Gravity.CENTER_VERTICAL)
                }

                else -> {}
            }
        }else {
            // Only the left, center or right half of the position is used here, so a top position
            // is still placed at the bottom. INSIDE uses a fixed 54dp bottom offset, while
            // PLAY_BAR, SCENE_SEARCH and LIST use the caller's margin in pixels; margin 200 puts
            // the subtitle 200 px above the parent's bottom. A null or other uiType leaves the
            // params with no constraints.
            when(uiType) {
                PlayBarConst.SubtitleUiType.INSIDE -> {
                    if(isLeftAlign()) {
                        params.leftMargin = AndroidUtil.changeDP2Pixel(83)
                        params.bottomMargin = AndroidUtil.changeDP2Pixel(54)
                        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        gravityValue = (Gravity.LEFT or Gravity.CENTER_VERTICAL)
                    } else if(isRightAlign()) {
                        params.rightMargin = AndroidUtil.changeDP2Pixel(83)
                        params.bottomMargin = AndroidUtil.changeDP2Pixel(54)
                        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        gravityValue = (Gravity.RIGHT or Gravity.CENTER_VERTICAL)
                    } else if(isCenterAlign()) {
                        params.bottomMargin = AndroidUtil.changeDP2Pixel(54)
                        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                }
                PlayBarConst.SubtitleUiType.PLAY_BAR, PlayBarConst.SubtitleUiType.SCENE_SEARCH, PlayBarConst.SubtitleUiType.LIST -> {
                    if(isLeftAlign()) {
                        params.leftMargin = AndroidUtil.changeDP2Pixel(83)
                        params.bottomMargin = margin
                        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        gravityValue = (Gravity.LEFT or Gravity.CENTER_VERTICAL)
                    } else if(isRightAlign()) {
                        params.rightMargin = AndroidUtil.changeDP2Pixel(83)
                        params.bottomMargin = margin
                        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        gravityValue = (Gravity.RIGHT or Gravity.CENTER_VERTICAL)
                    } else if(isCenterAlign()) {
                        params.bottomMargin = margin
                        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                }
                else -> {}
            }
        }

        // Assigning layoutParams makes the view request a new layout with the changed params.
        layoutParams = params
        gravity = gravityValue
    }

    private fun isLeftAlign() : Boolean {
        // Codes 1 and 2 count as left whichever vertical half they name.
        return 1 == currentFontPosition || 2 == currentFontPosition
    }

    private fun isRightAlign() : Boolean {
        return 5 == currentFontPosition || 6 == currentFontPosition
    }

    private fun isCenterAlign() : Boolean {
        return 3 == currentFontPosition || 4 == currentFontPosition
    }

    fun setSmartTxt(subtitle: String) {
        // Blank input, including text of only whitespace, sets empty text instead of showing
        // spaces.
        var setStr : CharSequence? = ""

        if (subtitle.isBlank()) {
            // skip
        } else {
            setStr = SpannableString(subtitle)
            // One span covers the whole string, so the subtitle is measured and drawn as a single
            // replacement run, and the colors are fixed at this moment.
            setStr.setSpan(
                SmartColorSpan(
                    currentFontColor,
                    currentFontBgColor,
                    currentFontBgString,
                    currentFontBgOpacity
                ), 0, subtitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        text = setStr
    }

    private fun convertFont(pos: String): Int {
        // Any unknown code falls back to 1, the left-top placement.
        return when (pos) {
            "LT" -> 1
            "LB" -> 2
            "CT" -> 3
            "CB" -> 4
            "RT" -> 5
            "RB" -> 6
            else -> 1
        }
    }

    /**
     * Holds the colors it was created with, so a style change reaches displayed text only after
     * setSmartTxt builds a new span.
     */
    inner class SmartColorSpan( private val textColor: Int, private val bgFullColor: Int, private val bgStrColor: String,
                                private val bgOpacity: String ) : ReplacementSpan(){
        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {

            // The box spans the measured text width and runs from the ascent, which is negative
            // and so above the baseline y, down to the descent; y 100, ascent -30 and descent 8
            // give top 70 and bottom 108.
            val bgRect = RectF(
                x, y + paint.ascent(), x + paint.measureText(text, start, end), y + paint.descent()
            )
            // A color string that Color.parseColor cannot read throws here; the catch lets the
            // plain text below still be drawn.
            try {
                // Opacity "0" strokes the glyphs 4 px wide in the bgStrColor color as an outline;
                // any other value fills bgRect with bgFullColor.
                if ("0" == bgOpacity) {
                    paint.style = Paint.Style.STROKE
                    paint.strokeWidth = 4f
                    paint.color = Color.parseColor("#" + bgStrColor)
                    canvas.drawText(text, start, end, x, y.toFloat(), paint)
                } else {
                    paint.color = bgFullColor
                    canvas.drawRect(bgRect, paint)
                }
            } catch (error: Exception) {
                error.printStackTrace()
            }
            // The shared paint is put back to FILL and the text color, and the glyphs are painted
            // last so they sit over the outline or box.
            paint.style = Paint.Style.FILL
            paint.color = textColor
            canvas.drawText(text, start, end, x, y.toFloat(), paint)
        }

        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            // Copying the paint's own metrics makes the line as tall as the paint's font.
            if (fm != null) {
                val tempFM = paint.fontMetricsInt

                fm.top = tempFM.top
                fm.ascent = tempFM.ascent
                fm.descent = tempFM.descent
                fm.bottom = tempFM.bottom
            }
            // The width is the measured text rounded to whole pixels, so 123.6 becomes 124.
            return paint.measureText(text, start, end).roundToInt()
        }

    }
}

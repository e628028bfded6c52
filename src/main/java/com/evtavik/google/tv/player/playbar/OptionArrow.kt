/*
 * Shows one subtitle option row, either the sync offset or the font size, whose value the user
 * steps through with the left and right keys. The constructor inflates the row, loads the starting
 * values from VodPlayBar.vodSubtitleSync and STBAPIManager, and draws them through setMenuParams.
 * inputLeftRight then changes the local copy in mSizeValue or mSyncValue and redraws through
 * setSizeUi or setSyncUi. Those hide the arrow at a range end and show the check mark and bold
 * value text only when the browsed value equals the stored one. The class only reads the stored
 * values, and currentUiSize and currentUiSync expose the browsed ones.
 */
package com.evtavik.google.tv.player.playbar

import android.annotation.SuppressLint
import android.content.Context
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
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.FontManager
import com.evtavik.google.tv.res.Res
import java.lang.ref.WeakReference

/**
 * 자막 크기 / 싱크 스피너 선택 View
 */
@SuppressLint("ViewConstructor")
class OptionArrow(context: Context,
                  val infoType: PlayBarConst.OptionInfoType,
                  val onKeyListener: View.OnKeyListener,
                  private val needFocus: Boolean
) : ConstraintLayout(context) {

    companion object {
        const val LOGD = "OptionArrow"
    }

    /**
     * Local copy of the size being browsed; init overwrites it from STBAPIManager, and after that
     * only setSizeUi changes it.
     */
    private var mSizeValue = "FONT_SIZE_MEDIUM"
    /**
     * Browsed sync offset, changed in 0.5 steps; inputLeftRight moves it only while it is inside
     * the -60 to 60 bound in the chosen direction.
     */
    private var mSyncValue = 0f

    init {
        WeakReference(context).get()?.let {
            LayoutInflater.from(it).inflate(R.layout.v_option_arrow_item, this, true)

            clipChildren = false

            // The same arrow drawable serves both sides, and the right copy is turned around
            // below.
            Res.setImageDrawable(findViewById<ImageView>(R.id.iv_option_arrow_left), Res.drawable.ocean_arrow_option_534)
            Res.setImageDrawable(findViewById<ImageView>(R.id.iv_option_arrow_right), Res.drawable.ocean_arrow_option_534)
            Res.setImageDrawable(findViewById<ImageView>(R.id.iv_option_arrow_selected), Res.drawable.check_sel_s_534)

            findViewById<ImageView>(R.id.iv_option_arrow_right).rotation = 180f

            // Stores the option type on the focusable view, so a key listener handed that view can
            // read back which row it belongs to.
            findViewById<DarkModeLayout>(R.id.dl_option_arrow_select).tag = infoType
            findViewById<DarkModeLayout>(R.id.dl_option_arrow_select).setOnKeyListener(onKeyListener)
            // Both values are loaded whatever infoType is, so both getters start from the stored
            // settings.
            mSyncValue = VodPlayBar.vodSubtitleSync
            mSizeValue = STBAPIManager.getInstance().vodSubtitleFontSize
            // Must run after the values are loaded, since it builds the text and arrows from them.
            setMenuParams()
            if (needFocus) {
                findViewById<DarkModeLayout>(R.id.dl_option_arrow_select).requestFocus()
            }
        }
    }

    /**
     * Draws the initial state, showing the check mark and bold text without a comparison because
     * the values were just read from the stored settings. Arrows follow the range ends: for
     * example, sync -60 shows only the right arrow, and FONT_SIZE_LARGE shows only the left one.
     * An unknown type gets both arrows and empty texts.
     */
    private fun setMenuParams() {
        LogUtil.info("OptionSpinner", "setMenuParams(), infoType : $infoType")

        var leftArrowVisibility = View.GONE
        var rightArrowVisibility = View.GONE
        var titleStr = ""
        var valueTxt = ""
        when (infoType) {
            PlayBarConst.OptionInfoType.SUBTITLE_SYNC -> {
                valueTxt = getSyncTxt(mSyncValue)
                // A sync value at or beyond a bound shows a single arrow, and anything strictly
                // between -60 and 60 shows both.
                when {
                    mSyncValue <= -60f -> {
                        rightArrowVisibility = View.VISIBLE
                    }
                    mSyncValue >= 60f -> {
                        leftArrowVisibility = View.VISIBLE
                    }
                    else -> {
                        rightArrowVisibility = View.VISIBLE
                        leftArrowVisibility = View.VISIBLE
                    }
                }
                titleStr = "자막 싱크"
            }
            PlayBarConst.OptionInfoType.SUBTITLE_SIZE -> {
                valueTxt = getSizeTxt(mSizeValue)
                when (mSizeValue) {
                    "FONT_SIZE_SMALL" -> {
                        rightArrowVisibility = View.VISIBLE
                    }
                    "FONT_SIZE_LARGE" -> {
                        leftArrowVisibility = View.VISIBLE
                    }
                    else -> {
                        rightArrowVisibility = View.VISIBLE
                        leftArrowVisibility = View.VISIBLE
                    }
                }
                titleStr = "자막 크기"
            }
            else -> {
                rightArrowVisibility = View.VISIBLE
                leftArrowVisibility = View.VISIBLE
            }
        }
        findViewById<TextView>(R.id.tv_option_arrow_title).text = titleStr
        findViewById<TextView>(R.id.tv_option_arrow_txt).text = valueTxt
        findViewById<ImageView>(R.id.iv_option_arrow_selected).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_option_arrow_left).visibility = leftArrowVisibility
        findViewById<ImageView>(R.id.iv_option_arrow_right).visibility = rightArrowVisibility

        setTitleFontFamily(true)
        // The row gets a fixed 155 x 62 dp size with a 4 dp top margin, applied as LinearLayout
        // params.
        val layoutParams = LinearLayout.LayoutParams(AndroidUtil.changeDP2Pixel(155), AndroidUtil.changeDP2Pixel(62))
        layoutParams.topMargin = AndroidUtil.changeDP2Pixel(4)
        this.layoutParams = layoutParams
    }

    /**
     * <pre>
     * 자막 크기 text 가져오기
     * &#064;param value 현재 선택된 값 (SubtitleSize)
     *     (SubtitleSize.FONT_SIZE_SMALL, SubtitleSize.FONT_SIZE_MEDIUM, SubtitleSize.FONT_SIZE_LARGE)
     * &#064;return String
     *     (중간크기,크게)
     * </pre>
     */
    private fun getSizeTxt(value: String): String {
        LogUtil.info(LOGD, "getSizeTxt(), value : $value")
        return when (value) {
            "FONT_SIZE_SMALL" -> PlayBarConst.SubtitleSizeTxt.SIZE_SMALL
            "FONT_SIZE_MEDIUM" -> PlayBarConst.SubtitleSizeTxt.SIZE_MEDIUM
            "FONT_SIZE_LARGE" -> PlayBarConst.SubtitleSizeTxt.SIZE_LARGE
            else -> ""
        }
    }

    /**
     * Negative offsets already carry their minus sign, and the rest get a plus: 2.5 becomes "+2.5"
     * and 0 becomes "+0.0". The result is then formatted through the vod_option_subtitle_sync
     * resource.
     */
    private fun getSyncTxt(sync: Float): String {
        val value = if (sync < 0) {
            sync.toString()
        } else {
            "+$sync"
        }
        return context.getString(R.string.vod_option_subtitle_sync, value)
    }

    /**
     * Lets the owner move focus to this row after creation.
     */
    fun requestFocusItem() {
        findViewById<DarkModeLayout>(R.id.dl_option_arrow_select).requestFocus()
    }

    /**
     * 설정된 선택 값으로 UI 세팅
     */
    fun setSelectedUi() {
        // Restores the selected look without touching the arrows or text, and unlike setSizeUi and
        // setSyncUi it does not compare against the stored value.
        findViewById<ImageView>(R.id.iv_option_arrow_selected).visibility = View.VISIBLE
        setTitleFontFamily(true)
    }

    /**
     * Values as browsed in this row, which can differ from the stored settings because nothing in
     * this class writes them back.
     */
    val currentUiSize: String
        get() = mSizeValue

    val currentUiSync: Float
        get() = mSyncValue

    /**
     * 좌,우 방향키 입력
     *
     * @param infoType OptionInfoType
     * @param isLeft 좌,우 키 입력 유무
     */
    fun inputLeftRight(infoType: PlayBarConst.OptionInfoType, isLeft: Boolean) {
        // The infoType argument, not the property, chooses the branch, and any other type is
        // ignored.
        when (infoType) {
            PlayBarConst.OptionInfoType.SUBTITLE_SIZE -> {
                var value = ""
                // Steps one size along SMALL, MEDIUM, LARGE; moving past an end, or from an
                // unknown value, leaves value empty. For example, MEDIUM with left gives
                // FONT_SIZE_SMALL, while SMALL with left gives "" and nothing is redrawn.
                when (mSizeValue) {
                    "FONT_SIZE_MEDIUM" -> value = if (!isLeft) "FONT_SIZE_LARGE" else "FONT_SIZE_SMALL"
                    "FONT_SIZE_SMALL" -> if (!isLeft) value = "FONT_SIZE_MEDIUM"
                    "FONT_SIZE_LARGE" -> if (isLeft) value = "FONT_SIZE_MEDIUM"
                    else -> {
                    }
                }
                if (value.isNotEmpty()) { // 값이 변경되는 경우에만 ui 세팅
                    setSizeUi(value)
                }
            }
            PlayBarConst.OptionInfoType.SUBTITLE_SYNC -> {
                // Example: 59.5 with right becomes 60.0 and hides the right arrow, and a further
                // right fails the < 60 check, so nothing is redrawn.
                var isChange = false
                if (isLeft) {
                    if (mSyncValue > -60) { //-60~+60 까지만
                        mSyncValue -= 0.5.toFloat()
                        isChange = true
                    }
                } else {
                    if (mSyncValue < 60) {
                        mSyncValue += 0.5.toFloat()
                        isChange = true
                    }
                }
                if (isChange) {
                    setSyncUi(mSyncValue)
                }
            }
            else -> {
            }
        }
    }

    /**
     * 자막 크기 ui 좌우 방향키 표시 visibility 세팅, text 세팅
     */
    private fun setSizeUi(value: String) {
        // Read again on each step, so the check mark reflects the size stored now rather than at
        // construction.
        val sizeValue = STBAPIManager.getInstance().vodSubtitleFontSize
        var leftArrowVisibility = View.GONE
        var rightArrowVisibility = View.GONE

        var valueTxt = ""
        when (value) {
            "FONT_SIZE_SMALL" -> {
                valueTxt = PlayBarConst.SubtitleSizeTxt.SIZE_SMALL
                rightArrowVisibility = View.VISIBLE
            }
            "FONT_SIZE_MEDIUM" -> {
                valueTxt = PlayBarConst.SubtitleSizeTxt.SIZE_MEDIUM
                rightArrowVisibility = View.VISIBLE
                leftArrowVisibility = View.VISIBLE
            }
            "FONT_SIZE_LARGE" -> {
                valueTxt = PlayBarConst.SubtitleSizeTxt.SIZE_LARGE
                leftArrowVisibility = View.VISIBLE
            }
            else -> {
                rightArrowVisibility = View.VISIBLE
                leftArrowVisibility = View.VISIBLE
            }
        }
        findViewById<TextView>(R.id.tv_option_arrow_txt).text = valueTxt
        findViewById<ImageView>(R.id.iv_option_arrow_left).visibility = leftArrowVisibility
        findViewById<ImageView>(R.id.iv_option_arrow_right).visibility = rightArrowVisibility
        // The check mark and bold text appear only when the browsed size matches the stored one.
        findViewById<ImageView>(R.id.iv_option_arrow_selected).visibility = if (sizeValue == value) View.VISIBLE else View.GONE
        setTitleFontFamily(sizeValue == value)
        // Updated last, so the checks above use the incoming value, not the previous field value.
        mSizeValue = value
    }

    /**
     * 자막 싱크 ui 좌우 방향키 표시 visibility 세팅, text 세팅
     */
    private fun setSyncUi(value: Float) {
        // Unlike setSizeUi, this runs after the caller has already updated mSyncValue.
        val valueTxt = getSyncTxt(value)
        findViewById<TextView>(R.id.tv_option_arrow_txt).text = valueTxt
        findViewById<ImageView>(R.id.iv_option_arrow_left).visibility = if (value <= -60) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.iv_option_arrow_right).visibility = if (value >= 60) View.GONE else View.VISIBLE
        // Compared with VodPlayBar.vodSubtitleSync as it is now, so stepping back to the stored
        // offset brings the check mark back.
        findViewById<ImageView>(R.id.iv_option_arrow_selected).visibility = if (VodPlayBar.vodSubtitleSync == value) View.VISIBLE else View.GONE
        setTitleFontFamily(VodPlayBar.vodSubtitleSync == value)
    }

    /**
     * Bold marks the stored value and medium weight marks any other; only the value text changes,
     * never the title.
     */
    private fun setTitleFontFamily(isSelected: Boolean) {
        findViewById<TextView>(R.id.tv_option_arrow_txt).typeface = FontManager.getInstance().getFontTypeFace(if (isSelected) FontManager.eFontType.SK_Btv_Bold else FontManager.eFontType.SK_Btv_Medium)
    }
}

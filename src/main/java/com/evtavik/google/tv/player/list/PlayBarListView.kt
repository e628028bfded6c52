/*
 * Extends the poster card with four overlay views that are built in code: an episode-number title,
 * a watch-progress bar, a clip running-time label and a centered current-item label. Each overlay
 * is added hidden, at a fixed dp size and bottom or center gravity. Row holders build the card,
 * then call one of setSeriesUi, setClipUi or setBlockUi to show the overlays that list type needs
 * and to set the current-item label text. Holders read the public fields directly, cast them to
 * non-null and toggle their visibility and values while binding.
 */
package com.evtavik.google.tv.player.list

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.ui.cardview.PosterView
import com.evtavik.google.tv.common.util.AndroidUtil.changeDP2Pixel
import com.evtavik.google.tv.global.FontManager

/**
 *  재생바 목록에 들어가는 vod item의 custom layout
 */
class PlayBarListView(context: Context, attrs: AttributeSet?) : PosterView(context, attrs) {

    /**
     * Episode-number text, shown by setSeriesUi. SeasonHolder casts this field to non-null, so it
     * must be assigned in init before any holder reads it.
     */
    var mSeasonTitle: TextView? = null
    /**
     * Watch-history bar with max 100, so holders pass progress on a 0–100 scale and show the bar
     * only when the value is above zero.
     */
    var mSeasonProgress: SeekBar? = null
    /**
     * Clip running-time label. Only setClipUi makes it visible, and nothing here sets its text.
     */
    var mClipTime: TextView? = null
    /**
     * Centered marker for the item that is playing now. Each set*Ui method sets its text, and
     * holders switch its visibility for each position.
     */
    var mCurContent: TextView? = null

    init {
        setBackgroundResource(R.drawable.selector_poster_root_bg_3dp_play_bar)
        setCardBackgroundColor(Color.parseColor("#2E3038"))
        mFocusStrokeRounded?.setBackgroundResource(R.drawable.selector_vod_stroke_layout_3dp)

        // Image
        mPosterView?.scaleType = ImageView.ScaleType.CENTER
        // Hidden by default. setSeriesUi brings it back as a bottom gradient behind the episode
        // title.
        mDimmedView?.visibility = View.GONE

        // 회차
        mSeasonTitle = TextView(context).apply {
            setTextColor(Color.parseColor("#F5F5FF"))
            typeface = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            gravity = Gravity.CENTER
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            visibility = View.GONE
        }
        addView(
            mSeasonTitle,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, changeDP2Pixel(20)).apply {
                bottomMargin = changeDP2Pixel(8)
                gravity = Gravity.BOTTOM
            })

        // 시청 이력 progress bar
        mSeasonProgress = SeekBar(context).apply {
            // Keeps D-pad focus on the card itself, because a focused SeekBar would consume left
            // and right keys to move its progress.
            isFocusable = false
            isFocusableInTouchMode = false
            // With max 100, a progress of 37 fills 37% of the 171 dp bar, about 63 dp.
            max = 100
            setPadding(0, 0, 0, 0)
            visibility = View.GONE
            progress = 0
            progressDrawable = context.getDrawable(R.drawable.vod_playbar_progress_non_focused)
            thumb = context.getDrawable(R.drawable.thumb_vod_season_watch_rt_normal)
        }
        addView(
            mSeasonProgress,
            FrameLayout.LayoutParams(changeDP2Pixel(171), changeDP2Pixel(2)).apply {
                bottomMargin = changeDP2Pixel(6)
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            })

        // 클립 타임
        mClipTime = TextView(context).apply {
            setTextColor(Color.parseColor("#F5F5FF"))
            typeface = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 9F)
            gravity = Gravity.CENTER
            visibility = View.GONE
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            // The 5 dp side padding, together with WRAP_CONTENT width, lets the background pill
            // grow with the text length.
            setPadding(changeDP2Pixel(5), 0, changeDP2Pixel(5),0)
            setBackgroundResource(R.drawable.vod_clip_holder_running_time_bg)
        }
        addView(
            mClipTime,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, changeDP2Pixel(16)).apply {
                bottomMargin = changeDP2Pixel(4)
                rightMargin = changeDP2Pixel(4)
                gravity = Gravity.BOTTOM or Gravity.RIGHT
            })

        // 현재 회차 / 블록 / 클립 현재 재생타이틀
        mCurContent = TextView(context).apply {
            setTextColor(Color.parseColor("#F5F5FF"))
            typeface = FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
            gravity = Gravity.CENTER
            visibility = View.GONE
            setBackgroundResource(R.drawable.vod_playbar_current_series_back)
        }
        addView(
            mCurContent,
            FrameLayout.LayoutParams(changeDP2Pixel(67.5F), changeDP2Pixel(28)).apply {
                gravity = Gravity.CENTER
            })
    }

    // extension - series
    fun setSeriesUi() {
        mDimmedView?.visibility = View.VISIBLE
        mSeasonTitle?.visibility = View.VISIBLE
        mDimmedView?.setBackgroundResource(R.drawable.vod_series_item_gradient)
        // The params are edited in place and then reassigned, which makes the view lay itself out
        // again with the 65 dp height. Params of any other type are left unchanged.
        mDimmedView?.layoutParams?.apply {
            if (this is FrameLayout.LayoutParams) {
                height = changeDP2Pixel(65)
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                mDimmedView?.layoutParams = this
            }
        }

        // Only the label text is set here. The holder decides for each row whether the label is
        // visible.
        mCurContent?.text = "현재 회차"
    }

    // extension - clip
    fun setClipUi() {
        // Only clip mode reveals the running-time label. Its text must be set by the caller.
        mClipTime?.visibility = View.VISIBLE
        mCurContent?.text = "현재 클립"
    }

    // extension - block
    fun setBlockUi() {
        // Block mode changes only the label text and makes no other overlay visible.
        mCurContent?.text = "재생중"
    }
}

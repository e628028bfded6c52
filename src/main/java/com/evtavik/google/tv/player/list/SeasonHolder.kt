/*
 * Binds SeriesInfo episodes into a recycler row whose card is a PlayBarListView in series mode.
 * newInstance inflates the row layout. The constructor finds the card, pulls its overlay views and
 * attaches the key and focus listeners to the card, not to the row root. onBindView fills the
 * episode number, poster, current-episode marker and watch progress. The current index is fixed
 * when the holder is built.
 */
package com.evtavik.google.tv.player.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.imageloader.ImageLoader
import com.evtavik.google.tv.common.imageloader.ImageRequest
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.player.vod.data.SeriesInfo
import com.evtavik.google.tv.res.Res

/**
 * curIdx is the adapter position that gets the current-episode marker. Nothing updates it
 * afterwards.
 */
class SeasonHolder(
    itemView: View,
    curIdx: Int,
    keyListener: View.OnKeyListener?,
    focusChangeListener: View.OnFocusChangeListener
) : SeriesBaseHolder(itemView) {

    companion object {
        fun newInstance(
            parent: ViewGroup,
            curIdx: Int,
            keyListener: View.OnKeyListener?,
            focusChangeListener: View.OnFocusChangeListener
        ): SeasonHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.v_vod_seriese_horizontal_item, parent, false)
            return SeasonHolder(view, curIdx, keyListener, focusChangeListener)
        }
    }

    /**
     * The inflated layout must hold a PlayBarListView with this id. A missing or differently typed
     * view makes the cast throw when the holder is built.
     */
    val mItemLayout: PlayBarListView =
        itemView.findViewById(R.id.plv_series_layout) as com.evtavik.google.tv.player.list.PlayBarListView
    /**
     * These casts rely on the card's init having already assigned the overlay fields. mPosterView
     * comes from PosterView.
     */
    private val mItemView: ImageView = mItemLayout.mPosterView as ImageView
    private val mNumberText: TextView = mItemLayout.mSeasonTitle as TextView
    private val mCurrentSeries: TextView = mItemLayout.mCurContent as TextView
    val mWatchProgress: SeekBar = mItemLayout.mSeasonProgress as SeekBar

    private var mCurIndex = curIdx
    private var mOnKeyListener: View.OnKeyListener? = keyListener

    init {
        mWatchProgress.progress = 0
        // Sets the same thumb drawable that PlayBarListView's init already applied.
        mWatchProgress.thumb = itemView.context.getDrawable(R.drawable.thumb_vod_season_watch_rt_normal)
        // The row root cannot take focus, so focus and the listeners live on the inner card only.
        itemView.isFocusable = false
        itemView.isFocusableInTouchMode = false
        mItemLayout.setOnKeyListener(mOnKeyListener)
        mItemLayout.onFocusChangeListener = focusChangeListener
        mItemLayout.setSeriesUi()
    }

    override fun setTitleParams(curPos: Int, totalCount: Int) {/* nothing */}

    override fun onBindView(obj: Any?, position: Int) {
        if(obj is SeriesInfo) {
            // A seriesNo of 3 shows "3회". A null seriesNo sets null text, which leaves the title
            // empty.
            mNumberText.text = obj.seriesNo?.let { "${it}회" }
            // Rows are recycled, so the else branch has to hide a marker left over from a previous
            // binding.
            if (mCurIndex == position) mCurrentSeries.visibility = View.VISIBLE
            else mCurrentSeries.visibility = View.GONE
            // 포스터
            ImageLoader.loadImage(ImageRequest.Builder(mItemView ,obj.poster_filename_h)
                .setSize("382_214")
                .setDefaultDrawable(Res.drawable.img_default_logo_gray)
                .setScaleType(ImageRequest.eScaleType.RADIUS_CROP)
                .setRadius(9).build())

            // The parsed watch_rt drives the bar directly, with 0 as the fallback. For example, 45
            // fills 45%, values above max are clamped to 100, and 0 or less hides the bar.
            val watchTime = AndroidUtil.getIntValue(obj.watch_rt, 0)
            if(watchTime > 0) {
                mWatchProgress.visibility = View.VISIBLE
                mWatchProgress.progress = watchTime
            } else mWatchProgress.visibility = View.GONE
        }
    }

    override fun onFocusHolder() {
        // Needed because the row root is not focusable. Focus has to land on the card that carries
        // the key listener.
        mItemLayout.requestFocus()
    }
}

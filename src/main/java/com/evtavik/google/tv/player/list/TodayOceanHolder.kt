/*
 * Binds block items of two response types into a row that pairs a PlayBarListView in block mode
 * with a separate title TextView from the row layout. onBindView reads the synonym type, episode
 * name, title and poster through two identical branches, then writes the title and marker and
 * loads the poster. Any other object empties the title and hides the marker. As in SeasonHolder,
 * focus and keys go to the inner card, and onFocusHolder moves focus there.
 */
package com.evtavik.google.tv.player.list

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.imageloader.ImageLoader
import com.evtavik.google.tv.common.imageloader.ImageRequest
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.res.Res
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024

class TodayOceanHolder(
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
        ): TodayOceanHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.v_today_ocean_holder, parent, false)
            return TodayOceanHolder(view, curIdx, keyListener, focusChangeListener)
        }
    }
    /**
     * Log tag used by the bind trace below.
     */
    private val LOGD = "TodayOceanHolder"

    val mItemLayout: PlayBarListView =
        itemView.findViewById(R.id.plv_ocean_layout) as PlayBarListView
    private val mItemView: ImageView = mItemLayout.mPosterView as ImageView
    /**
     * The title is looked up on the row root, so it sits outside the card.
     */
    private val mTitle: TextView = itemView.findViewById(R.id.tv_today_ocean_title) as TextView
    private val mCurrent: TextView = mItemLayout.mCurContent as TextView

    private var mCurIndex = curIdx
    private var mOnKeyListener: View.OnKeyListener? = keyListener

    init {
        itemView.isFocusable = false
        itemView.isFocusableInTouchMode = false
        mItemLayout.setOnKeyListener(mOnKeyListener)
        mItemLayout.onFocusChangeListener = focusChangeListener
        // Block mode only relabels the centered marker. The other overlays stay hidden.
        mItemLayout.setBlockUi()
    }

    override fun setTitleParams(curPos: Int, totalCount: Int) {/* nothing */}

    override fun onBindView(obj: Any?, position: Int) {
        // These defaults apply when obj matches neither type. The title ends up empty and the
        // empty poster skips the image load.
        var synon_typ = ""
        var title = ""
        var poster = ""
        // Assigned in each branch, including the fallback, so every path sets the marker
        // visibility.
        val currentVisible: Int
        if(obj is ResponseEUXP_009.GridItem.Block) {
            synon_typ = obj.synon_typ_cd
            // The episode prefix is added only when synon_typ_cd is "02" and brcast_tseq_nm is
            // non-empty. For example, "12" plus the title "X" gives "12회 X". Otherwise the title
            // is used alone.
            title = if( "02" == synon_typ && !TextUtils.isEmpty(obj.brcast_tseq_nm)) {
                obj.brcast_tseq_nm + "회 "
            } else ""
            title += obj.title
            currentVisible = if (mCurIndex == position) View.VISIBLE else View.GONE
            poster = obj.poster_filename_h
        } else if(obj is ResponseEUXP_024.SSMContentsItem) {
            synon_typ = obj.synon_typ_cd
            title = if( "02" == synon_typ && !TextUtils.isEmpty(obj.brcast_tseq_nm)) {
                obj.brcast_tseq_nm + "회 "
            } else ""
            title += obj.title
            currentVisible = if (mCurIndex == position) View.VISIBLE else View.GONE
            poster = obj.poster_filename_h
        } else {
            // Unknown objects never show the current-item marker.
            currentVisible = View.GONE
        }

        mTitle.text = title
        mCurrent.visibility = currentVisible

        // 포스터
        if(!TextUtils.isEmpty(poster)) {
            ImageLoader.loadImage(ImageRequest.Builder(mItemView ,poster)
                .setSize("382_214")
                .setDefaultDrawable(Res.drawable.img_default_logo_gray)
                .setScaleType(ImageRequest.eScaleType.RADIUS_CROP)
                .setRadius(9).build())
        }
        // Logs every bind with the resolved values.
        LogUtil.info(LOGD, "onBindView(), title : ${title}, synon_typ : ${synon_typ}, position : ${position}, poster : ${poster}")
    }

    override fun onFocusHolder() {
        // Focus goes to the card, since the row root was made non-focusable.
        mItemLayout.requestFocus()
    }
}

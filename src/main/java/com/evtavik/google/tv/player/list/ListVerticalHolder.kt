/*
 * Binds one vertical card in a player list from one of four data types: Block, SSMContentsItem,
 * FastChContentInfo or PlayObject.PlayItem. Each type is reduced to a title, a vertical poster
 * path and the current-marker visibility, and these are applied to the views in one place. The
 * episode suffix rule applies only to Block and SSMContentsItem; the other two types use their
 * title as it is. setTitleParams moves the title by the card's place in the row: left-aligned for
 * the first card, right-aligned for the last, centred otherwise. Listeners go on the inner
 * PlayBarListView, with the root kept unfocusable.
 */
package com.evtavik.google.tv.player.list

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.imageloader.ImageLoader
import com.evtavik.google.tv.common.imageloader.ImageRequest
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.player.manager.PlayObject
import com.evtavik.google.tv.player.vod.data.FastChContentInfo
import com.evtavik.google.tv.res.Res
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009.GridItem.Block
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024.SSMContentsItem

class ListVerticalHolder(
    itemView: View,
    curIdx: Int,
    keyListener: View.OnKeyListener?, focusChangeListener: View.OnFocusChangeListener
) : SeriesBaseHolder(itemView) {
    val mItemLayout : PlayBarListView = itemView.findViewById<PlayBarListView>(R.id.plv_block_vertical_layout)
    private val mItemView = mItemLayout.mPosterView as ImageView
    val mTitleText = itemView.findViewById<TextView>(R.id.tv_continue_vertical_title) as TextView
    private val mCurrentTxt = mItemLayout.mCurContent as TextView
    private val LOGD = "ListVerticalHolder"
    /**
     * Index of the current entry, fixed at construction. The bound position equal to it shows the
     * marker.
     */
    private var mCurIdx = curIdx
    private var mOnKeyListener: View.OnKeyListener? = keyListener

    init {
        itemView.isFocusable = false
        itemView.isFocusableInTouchMode = false
        mItemLayout.setOnKeyListener(mOnKeyListener)
        mItemLayout.onFocusChangeListener = focusChangeListener
        mItemLayout.setBlockUi()
    }

    companion object{
        fun newInstance(
            parent: ViewGroup,
            curIdx: Int,
            keyListener: View.OnKeyListener?,
            focusChangeListener: View.OnFocusChangeListener
        ) : ListVerticalHolder {
            return ListVerticalHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.v_vod_series_continue_vertical_item, parent, false)
                , curIdx
                , keyListener, focusChangeListener
            )
        }
    }

    override fun onBindView(obj: Any?, position: Int) {
        // These defaults stay in place for an unsupported or null obj: empty title, hidden marker
        // and no poster request.
        var title: String = ""
        var imgPath: String = ""
        var visibleFlag: Int = View.GONE

        if (obj is Block) {
            val data: Block = obj
            // For synon_typ_cd "02" with a non-empty brcast_tseq_nm, the title becomes "Title 5회"
            // when the episode is "5". Otherwise the bare title is used.
            title = if ("02" == data.synon_typ_cd) {
                if ( TextUtils.isEmpty(data.brcast_tseq_nm) ) {
                    data.title
                } else {
                    data.title + " " + data.brcast_tseq_nm + "회"
                }
            } else {
                data.title
            }

            visibleFlag = if( mCurIdx == position) {
                View.VISIBLE
            } else {
                View.GONE
            }

            imgPath = data.poster_filename_v
        } else if( obj is SSMContentsItem ) {
            val data : SSMContentsItem = obj
            title = if ("02" == data.synon_typ_cd) {
                if ( TextUtils.isEmpty(data.brcast_tseq_nm) ) {
                    data.title
                } else {
                    data.title + " " + data.brcast_tseq_nm + "회"
                }
            } else {
                data.title
            }

            visibleFlag = if( mCurIdx == position) {
                View.VISIBLE
            } else {
                View.GONE
            }

            imgPath = data.poster_filename_v
        } else if( obj is FastChContentInfo ) {
            // Fast channel content has no episode rule, so its title is used directly.
            val data : FastChContentInfo = obj

            title = data.title

            visibleFlag = if( mCurIdx == position) {
                View.VISIBLE
            } else {
                View.GONE
            }

            imgPath = data.poster_filename_v
        } else if(obj is PlayObject.PlayItem) {
            val data : PlayObject.PlayItem = obj
            // A null title or poster path falls back to an empty string, so the view shows blank
            // text and no load is requested.
            title = data?.title ?: ""

            visibleFlag = if( mCurIdx == position) {
                View.VISIBLE
            } else {
                View.GONE
            }

            imgPath = data?.poster_filename_v ?: ""
        }


        // All branches meet here, so every bound row sets its title and marker visibility even
        // when obj matched nothing.
        mTitleText.text = title
        mCurrentTxt.visibility = visibleFlag
        // The vertical poster is loaded only when a path was found.
        if(!TextUtils.isEmpty(imgPath)) {
            ImageLoader.loadImage(
                ImageRequest.Builder(mItemView, imgPath)
                    .setSize("248_356")
                    .setDefaultDrawable(Res.drawable.img_default_logo_gray)
                    .setScaleType(ImageRequest.eScaleType.RADIUS_CROP)
                    .setRadius(9)
                    .build()
            )
        }
        LogUtil.info(LOGD, "onBindView(), title : $title, position : $position, poster : $imgPath")
    }

    override fun onFocusHolder() {
        mItemLayout.requestFocus()
    }

    /**
     * Re-anchors the title under the card. Given totalCount 5: curPos 0 keeps the start constraint
     * and uses left gravity; curPos 4 keeps the end constraint and uses right gravity; curPos 2
     * keeps both constraints and is centred.
     */
    override fun setTitleParams(curPos: Int, totalCount: Int) {
        LogUtil.debug(LOGD,"setTitleParams() | $curPos | $totalCount")

        val layoutParams = mTitleText.getLayoutParams() as ConstraintLayout.LayoutParams
        // Both sides start anchored to the card, which bounds the title on each edge.
        var leftId = mItemLayout.getId();
        var rightId = mItemLayout.getId();
        var position = Gravity.CENTER

        // With totalCount 1, curPos 0 matches this first branch, so a lone card gets a
        // left-aligned title.
        if (curPos == 0) {
            // 시작
            rightId = -1;
            position = Gravity.LEFT or Gravity.CENTER_VERTICAL
        } else if (curPos == totalCount-1) {
            // 마지막
            leftId = -1;
            position = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        }
        layoutParams.startToStart = leftId

        layoutParams.endToEnd = rightId

        mTitleText.gravity = position

        // Assigning the params back makes the view request a new layout, so the changed
        // constraints take effect.
        mTitleText.layoutParams = layoutParams
    }
}

/*
 * Binds one horizontal card in a player series list from either a Block or an SSMContentsItem.
 * Each card shows a title, a horizontal poster and a marker for the current index. Both types go
 * through identical steps that fill locals for the title, poster path, price and marker
 * visibility, and those locals are applied to the views once at the end. Any other object, null
 * included, binds an empty title, hides the marker and requests no poster. The key and focus
 * listeners sit on the inner PlayBarListView while the root stays unfocusable.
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
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.res.Res
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009.GridItem.Block
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024.SSMContentsItem

class ListHorizontalHolder(
    itemView: View,
    curIdx: Int,
    keyListener: View.OnKeyListener?, focusChangeListener: View.OnFocusChangeListener
) : SeriesBaseHolder(itemView) {
    val mItemLayout : PlayBarListView = itemView.findViewById<PlayBarListView>(R.id.plv_block_layout)
    private val mItemView = mItemLayout.mPosterView as ImageView
    val mTitleText = itemView.findViewById<TextView>(R.id.tv_continue_horizontal_title) as TextView
    private val mCurrentTxt = mItemLayout.mCurContent as TextView
    private val LOGD = "ListHorizontalHolder"
    /**
     * Index of the current entry, fixed at construction and compared against each bound position.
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
        ) : ListHorizontalHolder {
            return ListHorizontalHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.v_vod_series_continue_horizontal_item, parent, false)
                , curIdx
                , keyListener, focusChangeListener
            )
        }
    }

    override fun onBindView(obj: Any?, position: Int) {
        // These defaults are what get applied when obj matches neither supported type.
        var title: String = ""
        var imgPath: String = ""
        var price: Int = 0
        var visibleFlag: Int = View.GONE

        if (obj is Block) {
            val data: Block = obj
            // For synon_typ_cd "02" the episode label goes after the title, so "Title" and "5"
            // give "Title 5회". An empty brcast_tseq_nm, or any other type code, keeps the bare
            // title.
            title = if ("02" == data.synon_typ_cd) {
                if ( TextUtils.isEmpty(data.brcast_tseq_nm) ) {
                    data.title
                } else {
                    data.title + " " + data.brcast_tseq_nm + "회"
                }
            } else {
                data.title
            }

            // Only the row at mCurIdx shows the marker. With mCurIdx 0, position 0 is VISIBLE and
            // position 1 is GONE.
            visibleFlag = if( mCurIdx == position) {
                View.VISIBLE
            } else {
                View.GONE
            }

            imgPath = data.poster_filename_h
            // The converted price is only written to the log line below; no view shows it.
            price = AndroidUtil.getIntPrice(data.sale_prc_vat)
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

            imgPath = data.poster_filename_h
            price = AndroidUtil.getIntPrice(data.sale_prc_vat)
        }

        mTitleText.text = title
        mCurrentTxt.visibility = visibleFlag
        // An empty poster path skips the load request entirely.
        if(!TextUtils.isEmpty(imgPath)) {
            ImageLoader.loadImage(
                ImageRequest.Builder(mItemView, imgPath)
                    .setSize("382_214")
                    .setDefaultDrawable(Res.drawable.img_default_logo_gray)
                    .setScaleType(ImageRequest.eScaleType.RADIUS_CROP)
                    .setRadius(9)
                    .build()
            )
        }
        LogUtil.info(LOGD, "onBindView(), title : $title, position : $position, poster : $imgPath, price : $price")

    }

    override fun onFocusHolder() {
        mItemLayout.requestFocus()
    }

    /**
     * Horizontal cards keep their title layout, so this is intentionally empty.
     */
    override fun setTitleParams(curPos: Int, totalCount: Int) {

    }
}

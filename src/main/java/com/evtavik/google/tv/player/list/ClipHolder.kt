/*
 * Binds one clip entry in a player list. Each entry is a PlayBarListView cell with a horizontal
 * poster, a title line, a running time and a marker for the current index. The newInstance factory
 * inflates the clip layout and hands the key and focus listeners to the constructor, which
 * attaches them to the inner layout rather than the root. onBindView acts only on SSMContentsItem
 * data; any other object, or null, leaves the views as they were. onFocusHolder passes focus to
 * the inner layout, and setTitleParams does nothing for clips.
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
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024.SSMContentsItem

class ClipHolder(
    itemView: View,
    curIdx: Int,
    keyListener: View.OnKeyListener?, focusChangeListener: View.OnFocusChangeListener
) : SeriesBaseHolder(itemView) {
    val mItemLayout : PlayBarListView = itemView.findViewById<PlayBarListView>(R.id.plv_clip_layout)
    private val mItemView = mItemLayout.mPosterView as ImageView
    private val mClipRunningTime = mItemLayout.mClipTime as TextView
    private val mClipInfoText = itemView.findViewById<TextView>(R.id.vod_clip_info_text) as TextView
    private val mCurrentTxt = mItemLayout.mCurContent as TextView
    private val LOGD = "ListHorizontalHolder"
    /**
     * Fixed at construction. The row whose position equals this index shows the current marker.
     */
    private var mCurIdx = curIdx
    private var mOnKeyListener: View.OnKeyListener? = keyListener

    init {
        // The root is kept unfocusable so that D-pad focus and key events reach only the inner
        // layout, which receives both listeners.
        itemView.isFocusable = false
        itemView.isFocusableInTouchMode = false
        mItemLayout.onFocusChangeListener = focusChangeListener
        mItemLayout.setOnKeyListener(mOnKeyListener)
        mItemLayout.setClipUi()
    }

    companion object{
        fun newInstance(
            parent: ViewGroup,
            curIdx: Int,
            keyListener: View.OnKeyListener?,
            focusChangeListener: View.OnFocusChangeListener
        ) : ClipHolder {
            return ClipHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.vod_clip_holder_layout, parent, false)
                , curIdx
                , keyListener, focusChangeListener
            )
        }
    }

    override fun onBindView(obj: Any?, position: Int) {
        var title = ""
        if (obj is SSMContentsItem) {
            // The marker shows only on the matching row. With mCurIdx 3, only position 3 is
            // VISIBLE and every other row is GONE.
            mCurrentTxt.visibility = if (mCurIdx == position) View.VISIBLE else View.GONE
            val data = obj as SSMContentsItem
            // For synon_typ_cd "02" with a non-empty brcast_tseq_nm, the episode label and "회 "
            // are put before the title, so "5" and "Title" give "5회 Title". In every other case
            // the plain title is shown.
            title = if ("02" == data.synon_typ_cd) {
                if (!TextUtils.isEmpty(data.brcast_tseq_nm)) data.brcast_tseq_nm!! + "회 " + data.title else data.title
            } else {
                data.title
            }
            mClipInfoText.text = title
            val imgPath = data.poster_filename_h
            // An empty or null path skips the image request and leaves the image view untouched.
            if (!TextUtils.isEmpty(imgPath)) {
                ImageLoader.loadImage(
                    ImageRequest.Builder(mItemView, imgPath)
                        .setSize("382_214")
                        .setDefaultDrawable(Res.drawable.img_default_logo_gray)
                        .setScaleType(ImageRequest.eScaleType.RADIUS_CROP)
                        .setRadius(9)
                        .build()
                )
            }
            var runningTime = ""
            try {
                // play_tms_hms is read as HHmmss. Its first two characters choose the display
                // format, so "000512" uses mm:ss and "013005" uses HH:mm:ss.
                val date =
                    AndroidUtil.toDate("HHmmss", (obj as SSMContentsItem).play_tms_hms)
                // A value shorter than two characters makes substring throw, which the catch below
                // handles.
                val hour = (obj as SSMContentsItem).play_tms_hms.substring(0, 2)
                runningTime =
                    AndroidUtil.toDateFormat(if ("00" == hour) "mm:ss" else "HH:mm:ss", date)
                mClipRunningTime.setText(runningTime)
                // The time view is shown only when formatting produced text.
                if (TextUtils.isEmpty(runningTime)) {
                    mClipRunningTime.visibility = View.GONE
                } else {
                    mClipRunningTime.visibility = View.VISIBLE
                }
            } catch (e: java.lang.Exception) {
                // On any parse or format failure the time text is cleared and its view is hidden.
                LogUtil.info(LOGD, "onBindViewHolder(), running time exception")
                mClipRunningTime.setText("")
                mClipRunningTime.visibility = View.GONE
            }
            LogUtil.info(
                LOGD,
                "onBindView(), title : $title, position : $position, imagePath : $imgPath, runningTime : $runningTime"
            )
        }
    }

    override fun onFocusHolder() {
        mItemLayout.requestFocus()
    }

    /**
     * Clip titles are not repositioned, so this is intentionally empty.
     */
    override fun setTitleParams(curPos: Int, totalCount: Int) {

    }
}

/*
 * Builds a highlight card by inflating a layout into itself, then filling in a rounded thumbnail,
 * a formatted time label and a row of hashtag tags. Callers set the thumbnail, time and tags for
 * each item. Tags are added after whatever the row already holds, so clearData must run before the
 * card is filled again.
 */
package com.evtavik.google.tv.player.highlight

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Constraints
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.imageloader.ImageLoader
import com.evtavik.google.tv.common.imageloader.ImageRequest
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.OutlineTextView
import com.evtavik.google.tv.res.Res

class HighLightScene : ConstraintLayout {
    private var mRootLayout: DarkModeLayout? = null
    private var mThumbnail: ImageView? = null
    private var mTimeTxt: OutlineTextView? = null
    private var mEventLayout: LinearLayout? = null

    constructor(context: Context) : super(context) {
        clipChildren = false
        isFocusable = true
        isFocusableInTouchMode = true
        initLayout()
    }

    private fun initLayout() {
        // With attachToRoot set to true, inflate returns this scene itself, so the params built
        // below size the scene to 268x145 dp and pin it to all four sides of its parent.
        val view =
            LayoutInflater.from(context).inflate(R.layout.v_highlight_scene_item, this, true)
        val pl =
            Constraints.LayoutParams(
                AndroidUtil.changeDP2Pixel(268),
                AndroidUtil.changeDP2Pixel(145)
            )
        pl.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        pl.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        pl.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        pl.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        view.layoutParams = pl
        mRootLayout = view.findViewById<DarkModeLayout>(R.id.dl_thumbnail_root) as DarkModeLayout
        mThumbnail = view.findViewById<ImageView>(R.id.iv_highlight_thumbnail) as ImageView
        mTimeTxt = view.findViewById<OutlineTextView>(R.id.otv_highlight_time) as OutlineTextView
        mEventLayout = view.findViewById<LinearLayout>(R.id.ll_highlight_event_scene) as LinearLayout
        mRootLayout?.setBackgroundResource(R.drawable.selector_vod_stroke_layout_3dp_10_radius)
    }

    fun setThumbnail(url: String?){
        // A null url becomes an empty string. The loader is asked for a 516_290 image, cropped
        // with radius 20, with the gray default logo as both the default and the error drawable.
        val request =
            ImageRequest.Builder(mThumbnail, url?:"")
                .setSize("516_290")
                .setErrorDrawable(Res.drawable.img_default_logo_gray)
                .setDefaultDrawable(Res.drawable.img_default_logo_gray)
                .setScaleType(ImageRequest.eScaleType.RADIUS_CROP)
                .setRadius(20)

        ImageLoader.loadImage(request.build())

    }

    fun setTime(time : Int ){
        // time is in seconds and is turned into text by AndroidUtil.secToTimeStringFormat.
        mTimeTxt?.setText(AndroidUtil.secToTimeStringFormat(time))
    }

    fun setEventTxt(idx: Int,events: String?, context: Context){
        val keywords = HighLightTagView(context, AndroidUtil.changeDP2Pixel(39), AndroidUtil.changeDP2Pixel(24))
        val keywordsParam = LinearLayout.LayoutParams(AndroidUtil.changeDP2Pixel(39), AndroidUtil.changeDP2Pixel(24))
        keywordsParam.leftMargin = AndroidUtil.changeDP2Pixel(11)
        keywords.layoutParams = keywordsParam
        // The rank tag comes first and is 1-based, so idx 0 gives "#1위 ". It is 39x24 dp with an
        // 11 dp left margin.
        keywords.setTitle("#" + (idx + 1) + "위 ")
        mEventLayout?.addView(keywords)

        // Null or empty events add no keyword tags. Otherwise each comma-separated piece,
        // untrimmed, gets a 56x24 dp tag with a 4 dp margin, so "a, b" adds "#a" and "# b".
        if(events != null && events.length > 0) {
            try {
                val arr = events.split(",")
                if (arr.isNotEmpty()) {
                    for (i in arr) {
                        val keywords = HighLightTagView(context, AndroidUtil.changeDP2Pixel(56), AndroidUtil.changeDP2Pixel(24))
                        val keywordsParam = LinearLayout.LayoutParams(AndroidUtil.changeDP2Pixel(56), AndroidUtil.changeDP2Pixel(24))
                        keywordsParam.leftMargin = AndroidUtil.changeDP2Pixel(4)
                        keywords.layoutParams = keywordsParam
                        keywords.setTitle("#" + i)
                        mEventLayout?.addView(keywords)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun clearData() {
        // Removes only the tags; the thumbnail and time stay until they are set again.
        mEventLayout?.removeAllViews()
    }
}

/*
 * Builds a dark scene card on top of the parent poster card by adding four overlay children in the
 * constructor: a bottom title, a top-left tag row and two stacked corner captions. The three text
 * views start hidden, so callers must set their text and make them visible themselves. Only the
 * tag row is filled here, by addSceneTag, which rebuilds it from a list of strings on every call.
 */
package com.evtavik.google.tv.common.ui.cardview

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.global.FontManager
import com.evtavik.google.tv.player.highlight.HighLightTagView

class SceneView(context: Context, attrs: AttributeSet?) : PosterView(context, attrs) {
    var mTitle: TextView? = null
    var mEventTag: LinearLayout? = null
    var mCornerSubTitle: TextView? = null
    var mCornerMainTitle: TextView? = null

    init {
        setCardBackgroundColor(Color.parseColor("#2E3038"))
        var params: FrameLayout.LayoutParams
        // mPosterView and mDimmedView come from the parent class and are nullable, so these calls
        // do nothing when they are missing; CENTER shows the poster centred without scaling.
        mPosterView?.scaleType = ImageView.ScaleType.CENTER
        mDimmedView?.setBackgroundResource(R.drawable.inside_home_scene_shadow_selector)

        mTitle = TextView(context)
        mTitle?.setTextColor(Color.parseColor("#F5F5FF"))
        mTitle?.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold))
        mTitle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        mTitle?.gravity = Gravity.CENTER
        mTitle?.maxLines = 1
        mTitle?.ellipsize = TextUtils.TruncateAt.END
        mTitle?.visibility = View.GONE
        params = LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtil.changeDP2Pixel(20))
        params.bottomMargin = AndroidUtil.changeDP2Pixel(7)
        params.gravity = Gravity.BOTTOM
        addView(mTitle, params)

        mEventTag = LinearLayout(context)
        mEventTag?.gravity = Gravity.CENTER_VERTICAL
        mEventTag?.orientation = LinearLayout.HORIZONTAL
        params = LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtil.changeDP2Pixel(20))
        params.topMargin = AndroidUtil.changeDP2Pixel(4)
        params.leftMargin = AndroidUtil.changeDP2Pixel(4)
        // With no gravity set, the tag row takes the frame's default top-left placement, inset 4dp
        // from both edges.
        addView(mEventTag, params)

        mCornerSubTitle = TextView(context)
        mCornerSubTitle?.setTextColor(Color.parseColor("#C5C6D0"))
        mCornerSubTitle?.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Medium))
        mCornerSubTitle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
        mCornerSubTitle?.gravity = Gravity.CENTER
        mCornerSubTitle?.maxLines = 1
        mCornerSubTitle?.ellipsize = TextUtils.TruncateAt.END
        mCornerSubTitle?.visibility = View.GONE
        // The two corner captions are stacked and both are 112dp wide and centred. This 13dp line
        // spans 4–17dp above the bottom edge, and the main caption's 17dp bottom margin puts it
        // directly above, at 17–33dp.
        params = LayoutParams(AndroidUtil.changeDP2Pixel(112), AndroidUtil.changeDP2Pixel(13))
        params.bottomMargin = AndroidUtil.changeDP2Pixel(4)
        params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        addView(mCornerSubTitle, params)

        mCornerMainTitle = TextView(context)
        mCornerMainTitle?.setTextColor(Color.parseColor("#E1E2EC"))
        mCornerMainTitle?.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold))
        mCornerMainTitle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        mCornerMainTitle?.gravity = Gravity.CENTER
        mCornerMainTitle?.maxLines = 1
        mCornerMainTitle?.ellipsize = TextUtils.TruncateAt.END
        mCornerMainTitle?.visibility = View.GONE
        params = LayoutParams(AndroidUtil.changeDP2Pixel(112), AndroidUtil.changeDP2Pixel(16))
        params.bottomMargin = AndroidUtil.changeDP2Pixel(17)
        params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        addView(mCornerMainTitle, params)
    }

    fun addSceneTag(list: ArrayList<String>) {
        // Clearing first makes each call replace the tags rather than append to them, and an empty
        // list leaves the row empty. If mEventTag is null, childCount is null, which differs from
        // 0, but the ?. call then does nothing.
        if (mEventTag?.childCount != 0) {
            mEventTag?.removeAllViews()
        }
        for (i in 0 until list.size) {
            val tag = list[i]
            val tagView = HighLightTagView(
                    context,
                    AndroidUtil.changeDP2Pixel(44),
                    AndroidUtil.changeDP2Pixel(20)
            )
            tagView.changeBg(R.drawable.v_inside_scene_tag_bg)
            tagView.changeTextSize(8f)

            val params = LinearLayout.LayoutParams(
                    AndroidUtil.changeDP2Pixel(44),
                    AndroidUtil.changeDP2Pixel(20)
            )
            // Only tags after the first get a 2dp left gap, so three tags take 44+2+44+2+44 =
            // 136dp. The horizontal row never wraps, so tags beyond the card width do not start a
            // new line.
            if (i != 0) {
                params.leftMargin = AndroidUtil.changeDP2Pixel(2)
            }
            tagView.layoutParams = params
            // Each string is shown with a leading '#', so "goal" becomes "#goal".
            tagView.setTitle("#$tag")
            mEventTag?.addView(tagView)
        }
    }
}

/*
 * Draws a rounded, non-interactive card for the play-next poster by stacking four children in the
 * order they are added: a default background, a 113 by 25 dp logo centred on it, the full-size
 * poster image and a stroke overlay on top. Because the poster sits above the logo, the logo stays
 * visible wherever the poster draws nothing. Callers load artwork through imageView, the only
 * child exposed.
 */
package com.evtavik.google.tv.popupFragment.vod

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.res.Res

class VodPlayNextPosterView constructor(context: Context, attrs: AttributeSet) :
    CardView(context, attrs) {
    private var mPosterView: ImageView
    private var mStrokeView: View

    init {
        clipChildren = false
        isFocusable = false
        isFocusableInTouchMode = false
        isClickable = false
        radius = 12.0f
        cardElevation = 5.0f
        // Fully transparent card colour, so only the children's backgrounds show inside the
        // rounded corners.
        setCardBackgroundColor(Color.parseColor("#00000000"))

        // default back ground
        val backgroundView = View(context)
        backgroundView.setBackgroundResource(R.drawable.bg_vod_play_next_default_logo)
        addView(backgroundView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        // default logo image view
        val logoImageView = ImageView(context)
        // Sizes are converted from dp to pixels so the logo keeps its size across screen
        // densities.
        val params = FrameLayout.LayoutParams(
            AndroidUtil.changeDP2Pixel(113),
            AndroidUtil.changeDP2Pixel(25),
            Gravity.CENTER
        )
        addView(logoImageView, params)
        logoImageView.setImageDrawable(Res.getDrawable(context, Res.drawable.img_default_logo_gray))

        mPosterView = ImageView(context)
        mPosterView.id = generateViewId()
        mPosterView.scaleType = ImageView.ScaleType.FIT_CENTER
        // The poster takes on the card's drawable state, so state-dependent drawables react along
        // with the parent.
        mPosterView.setDuplicateParentStateEnabled(true)
        addView(mPosterView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        mStrokeView = View(context)
        mStrokeView.id = generateViewId()
        mStrokeView.setBackgroundResource(R.drawable.bg_vod_play_next_default)
        addView(mStrokeView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    val imageView: ImageView
        get() = mPosterView
}

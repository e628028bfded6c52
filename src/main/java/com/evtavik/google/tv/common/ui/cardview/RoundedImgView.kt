/*
 * Clips one image to 6 px corners on a transparent card with no shadow; the stroke is added after
 * the image so that, once shown, it draws over it. mImage cannot be replaced, while mStroke is a
 * nullable var that a caller may reassign.
 */
package com.evtavik.google.tv.common.ui.cardview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView

/**
 * A rounded image: mImage is clipped to the card's corners, and mStroke, hidden until a caller
 * shows it, draws the border above it.
 */
class RoundedImgView(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {
    val mImage: ImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    var mStroke: View? = View(context).apply { visibility = View.GONE }

    init {
        radius = 6f
        cardElevation = 0f
        setCardBackgroundColor(Color.TRANSPARENT)
        addView(mImage, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        addView(mStroke, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }
}

/*
 * Builds its seven layers in code when it is constructed and adds them in drawing order, since a
 * FrameLayout draws later children over earlier ones. Only the poster, the dimmed layer and the
 * focus stroke start visible; the others stay gone until a caller shows them. Focus is shown by
 * the selected state, which the stroke also receives through its parent, and by scaling the whole
 * card.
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
 * Rounded poster card. Its layers are stacked back to front: the blurred backdrop, the poster, the
 * dimmed overlay, the install dim, the loading spinner, the free tag and the focus stroke on top.
 * Callers style the layers and load images into mPosterView and mBlurView; setFocus grows the card
 * and selects the stroke while it has focus.
 */
open class PosterView(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {
    /**
     * Declared nullable and writable, but init sets every one of them, so each holds a view from
     * construction on.
     */
    var mBlurView: ImageView? = null
    var mPosterView: ImageView? = null
    var mDimmedView: View? = null
    var mInstallDimmedView: View? = null
    var mLoadingView: ImageView? = null
    var mFreeTag: View? = null
    var mFocusStrokeRounded: View? = null

    init {
        // CardView takes the radius in pixels, so the corners are 6 px whatever the screen
        // density.
        radius = 6f
        cardElevation = 0f
        setCardBackgroundColor(Color.TRANSPARENT)

        mBlurView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP; visibility = View.GONE }
        mPosterView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }
        mDimmedView = View(context)
        // Black at alpha 0x99, which is 153 of 255 or about 60% opaque.
        mInstallDimmedView = View(context).apply { setBackgroundColor(0x99000000.toInt()); visibility = View.GONE }
        mLoadingView = ImageView(context).apply { visibility = View.GONE }
        mFreeTag = View(context).apply { visibility = View.GONE }
        // Takes its drawable state from the card, so the card's pressed and focused states reach
        // the stroke; setFocus also sets its selected state directly.
        mFocusStrokeRounded = View(context).apply { isDuplicateParentStateEnabled = true }

        listOf(mBlurView, mPosterView, mDimmedView, mInstallDimmedView).forEach {
            addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        addView(mLoadingView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        addView(mFreeTag, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP or android.view.Gravity.START))
        addView(mFocusStrokeRounded, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    /**
     * Shows the card focused or not: the stroke is selected and the card scales to 1.1 while it
     * has focus; with isAnim the scale is animated over 150 ms.
     */
    fun setFocus(hasFocus: Boolean, isAnim: Boolean = false) {
        isSelected = hasFocus
        mFocusStrokeRounded?.isSelected = hasFocus
        // Scaling does not change layout, so a focused card 200 px wide draws 220 px wide around
        // its centre without moving its neighbours.
        val scale = if (hasFocus) FOCUS_SCALE else 1f
        if (isAnim) {
            animate().scaleX(scale).scaleY(scale).setDuration(150).start()
        } else {
            scaleX = scale
            scaleY = scale
        }
    }

    companion object {
        private const val FOCUS_SCALE = 1.1f
    }
}

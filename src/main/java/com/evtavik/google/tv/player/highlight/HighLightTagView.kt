/*
 * Builds a small tag view that holds one title text, sized either to a 39x24 dp default or to a
 * pixel size the caller gives. The same size is applied both to the view itself and to the
 * inflated root inside it. The title, background and text size can be changed afterwards.
 */
package com.evtavik.google.tv.player.highlight

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Constraints
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AndroidUtil

class HighLightTagView : ConstraintLayout {
    /**
     * Property initializers run before the constructor bodies, so these defaults are ready when
     * the one-argument constructor calls initLayout.
     */
    private val MINIMUM_WIDTH = AndroidUtil.changeDP2Pixel(39)
    private val MINIMUM_HEIGHT = AndroidUtil.changeDP2Pixel(24)
    private var mRootView: ConstraintLayout? = null
    private var mTagTitle: TextView? = null

    constructor(context: Context) : super(context) {
        clipChildren = false
        isFocusable = true
        isFocusableInTouchMode = true
        initLayout(MINIMUM_WIDTH,MINIMUM_HEIGHT)
    }

    constructor(context: Context, width: Int, height: Int) : super(context) {
        clipChildren = false
        isFocusable = true
        isFocusableInTouchMode = true
        initLayout(width,height)
    }

    private fun initLayout(width: Int,height: Int) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.v_highlight_tag, this, true)
        val pl =
            Constraints.LayoutParams(
                width,
                height
            )
        pl.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        pl.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        pl.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        pl.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        view.layoutParams = pl
        mTagTitle = view.findViewById<TextView>(R.id.tv_tag_title) as TextView
        mRootView = view.findViewById<ConstraintLayout>(R.id.cl_tag_root) as ConstraintLayout
        // The size is copied onto the inner root only when its params are ConstraintLayout params,
        // but the params are set back in either case.
        val constraintLayoutParams = mRootView?.layoutParams
        if (constraintLayoutParams is ConstraintLayout.LayoutParams) {
            constraintLayoutParams.height = height
            constraintLayoutParams.width = width
        }
        mRootView?.setLayoutParams(constraintLayoutParams)
    }

    fun setTitle(title : String){
        mTagTitle?.setText(title)
    }

    fun changeBg(res : Int){
        mRootView?.setBackgroundResource(res)
    }

    fun changeTextSize(size : Float){
        // The float overload of TextView.setTextSize takes the size in scaled pixels (sp).
        mTagTitle?.setTextSize(size)
    }
}

/*
 * Clears its own drawing area to transparent while isPunchHole is set, as a rounded rectangle when
 * a radius is given, then paints decoration bitmaps over that hole. onDraw calls punching, which
 * clears the area and hands each DecoItem to drawDeco. setRadius and setDecList only store values
 * that the next draw reads, and every constructor runs init to build both paints.
 */
package com.evtavik.google.tv.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.NinePatch
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.PunchHoleHelper

class PunchHoleView : View{


    /**
     * Changing the flag schedules a redraw; setting the same value again does not.
     */
    var isPunchHole = false
        set(value) {
            if (field != value) {
                invalidate()
            }

            field = value
        }

    private var mTransparentPaint : Paint? = null
    private var mDecoPaint: Paint? = null

    private var mRadius: Int = 0
    private var mDecoList: ArrayList<PunchHoleHelper.DecoItem> = arrayListOf()


    constructor(context: Context?) : super(context){
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }



    /**
     * 투명영역 처리. 일반적으로 radius가 필요할 수 있으므로 RoundRect로 처리.
     */
    fun setRadius(radius: Int){
        // Nothing is invalidated here, so a new radius shows only at the next draw, for example
        // after isPunchHole changes.
        mRadius = radius
    }

    private fun init(){

        if(mTransparentPaint == null){
            mTransparentPaint = Paint().apply {
                isAntiAlias = true
                // CLEAR wipes the pixels under the drawn shape to fully transparent instead of
                // painting a color.
                xfermode =
                    PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            }
        }

        if(mDecoPaint == null){
            mDecoPaint = Paint().apply {
                isAntiAlias = true

                xfermode =
                    PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            }
        }
    }

    /**
     * 그려질 데코리스트 등록.
     */
    fun setDecList(list: ArrayList<PunchHoleHelper.DecoItem>){
        // Keeps the caller's list itself, so later edits to that list appear on the next draw.
        mDecoList = list
    }


    private fun punching(canvas: Canvas) {
        LogUtil.debug(LOGD, "punching. isPunchHole: $isPunchHole")

        try {
            mTransparentPaint ?: return

            val width = canvas.width
            val height = canvas.height


            canvas.save()

            // A radius of 0 or less clears a plain rectangle; with radius 12 the corners outside
            // the 12-pixel arcs stay uncleared.
            if (mRadius > 0) {
                canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), mRadius.toFloat(), mRadius.toFloat(), mTransparentPaint!!)
            } else {
                canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), mTransparentPaint!!)
            }



            //데코그리기
            for(item in mDecoList){
                drawDeco(canvas, item)
            }

            canvas.restore()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun drawDeco(canvas: Canvas, item: PunchHoleHelper.DecoItem){

        // An item with no rectangle r, or with enableDeco off, draws nothing.
        var r = item.r?:return

        val canvasW = canvas.width
        val canvasH = canvas.height

        if(!item.enableDeco) return

        if(item.bitmap != null){
            // A bitmap carrying a nine-patch chunk is stretched into r by its nine-patch rules and
            // item.deco is then skipped; a bitmap without a chunk falls through to item.deco.
            item.bitmap?.ninePatchChunk?.let {
                canvas.save()
                NinePatch(item.bitmap, it, null).draw(canvas, r)
                canvas.restore()
                return
            }
        }

        item.deco?.bitmap?.let {
            canvas.drawBitmap(it, null, r, mDecoPaint)
        }

    }


    override fun onDraw(canvas: Canvas) {
        LogUtil.debug(LOGD, "onDraw. isPunchHole: $isPunchHole")
        if(isPunchHole){
            punching(canvas)
        }

        super.onDraw(canvas)
    }


    companion object {
        private val LOGD = "PunchHoleView"
    }
}

/*
 * Paints its whole area with a vertical gradient built anew on each draw. The first color sits at
 * the bottom edge, the second at 24.5% of the height and the third at 50.5%. CLAMP holds that last
 * color up to the top.
 */
package com.evtavik.google.tv.fullFragment.live.miniepg

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class MiniEpgBgView: View {
    constructor(context: Context, attrs:AttributeSet) : super(context, attrs)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Same dark color fading from opaque at the bottom to transparent towards the top
        val colorBase = intArrayOf(
            -15725283,
            -1978659555,
            1051933
        )
        val pos = floatArrayOf(0f, 0.245f, 0.505f)
        val mShader = LinearGradient(0f, height.toFloat(), 0f, 0f, colorBase, pos, Shader.TileMode.CLAMP)

        val paint = Paint()
        paint.shader = mShader
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }


}

/*
 * Keeps one PunchHoleView in a parent ViewGroup's overlay, sizes it to a target view scaled from
 * its top-left corner, positions it over that target and switches its isPunchHole flag. Callers
 * start with set(parent, target), which resets earlier state and attaches the view. They then
 * chain radius, scale and deco settings and finish with ready(onOff), which computes both rects,
 * hands over the deco list and calls punch. The inner manager writes the outer class's fields
 * directly, so the getters and punch() see whatever the last ready() stored.
 */
package com.evtavik.google.tv.common.util

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroupOverlay
import androidx.core.util.Pair
import com.evtavik.google.tv.common.util.LogUtil.debug
import com.evtavik.google.tv.common.ui.PunchHoleView
import kotlin.math.roundToInt

class PunchHoleHelper {
    private var mIsOn = false
    private var mScale = 1.0f
    private var mIsRadiusTop = false
    private var mRadius = 0
    /**
     * Holds the target's scaled bounds in window coordinates; mPunchHoleRect holds the same size
     * offset by the parent's window position.
     */
    private var mPlayerRect: Rect? = Rect()
    private var mPunchHoleRect: Rect? = Rect()
    private var mParent: ViewGroup? = null
    private var mTarget: View? = null
    private var mPunchHoleView: PunchHoleView? = null
    private var mOverlay: ViewGroupOverlay? = null
    private var mManager: PunchHoleManager? = PunchHoleManager()

    /**
     * Filled by setDeco/addDeco and emptied by reset; ready() passes this same list object to the
     * view, not a copy.
     */
    val decoList = ArrayList<DecoItem>()

    class DecoItem {
        var deco: BitmapDrawable? = null
        var r: Rect? = null
        var bitmap: Bitmap? = null
        var enableDeco = false

        private constructor(deco: BitmapDrawable?, r: Rect?) {
            this.deco = deco
            this.r = r
            this.enableDeco = true
        }

        private constructor(deco: BitmapDrawable?, bitmap: Bitmap?, enableDeco: Boolean, r: Rect?) {
            this.deco = deco
            this.bitmap = bitmap
            this.r = r
            this.enableDeco = enableDeco
        }

        @SuppressLint("ResourceType")
        private constructor(deco: NinePatch, r: Rect) {

        }

        companion object {
            /**
             * Shorthand that always creates the item with enableDeco set to true.
             */
            fun create(
                deco: BitmapDrawable?,
                bitmap: Bitmap?,
                x: Int,
                y: Int,
                w: Int,
                h: Int
            ): DecoItem {
                return create(deco, bitmap, true, x, y, w, h)
            }

            fun create(
                deco: BitmapDrawable?,
                bitmap: Bitmap?,
                enableDeco: Boolean,
                x: Int,
                y: Int,
                w: Int,
                h: Int
            ): DecoItem {
                // Converts a position and size into edges, e.g. x=10, y=20, w=100, h=50 gives
                // Rect(10, 20, 110, 70).
                return DecoItem(deco, bitmap, enableDeco, Rect(x, y, x + w, y + h, ))
            }
        }
    }

    interface PunchHolePreareInterface {
        fun setRadius(radius: Int): PunchHolePreareInterface
        fun setScale(scale: Float): PunchHolePreareInterface
        fun setDeco(deco: DecoItem?): PunchHolePreareInterface
        fun addDeco(vararg decos: DecoItem?): PunchHolePreareInterface
        fun enableDeco(enable: Boolean): PunchHolePreareInterface
        fun invalidate(): PunchHolePreareInterface
        fun ready(onOff: Boolean): PunchHoleNowInterface
    }

    interface PunchHoleNowInterface {
        fun punchNow()
    }

    /**
     * One object implements both interfaces, so the PunchHoleNowInterface returned by ready() is
     * this same manager and punchNow() reuses its stored rects.
     */
    private inner class PunchHoleManager : PunchHolePreareInterface, PunchHoleNowInterface {
        fun set(parent: ViewGroup, target: View): PunchHolePreareInterface {
            // Reset runs first because it nulls mParent and mTarget, which are only assigned
            // afterwards.
            reset()
            init(parent)
            mParent = parent
            mTarget = target
            return this
        }

        override fun setRadius(radius: Int): PunchHolePreareInterface {
            mRadius = radius
            return this
        }

        override fun setScale(scale: Float): PunchHolePreareInterface {
            mScale = scale
            return this
        }

        override fun setDeco(deco: DecoItem?): PunchHolePreareInterface {
            // Replaces rather than appends, so passing null leaves the list empty.
            decoList.clear()
            addDeco(deco)
            return this
        }

        override fun addDeco(vararg decos: DecoItem?): PunchHolePreareInterface {
            for (item in decos) {
                if (item != null) {
                    decoList.add(item)
                }
            }
            return this
        }

        override fun enableDeco(enable: Boolean): PunchHolePreareInterface {
            // Only items already in the list are changed; items added later keep their own flag.
            for (deco in decoList) {
                deco.enableDeco = enable
            }
            return this
        }

        override fun invalidate(): PunchHolePreareInterface {
            mPunchHoleView?.invalidate()
            return this
        }

        override fun ready(onOff: Boolean): PunchHoleNowInterface {
            val v = mPunchHoleView
            val p = mParent
            // Without a view or parent nothing changes, not even mIsOn.
            if (v == null || p == null) {
                return this
            }

            mIsOn = onOff
            // The radius is applied before the target check, so it takes effect even when no
            // target is set.
            v.setRadius(mRadius)

            val t = mTarget
            if (t == null) {
                return this
            }
            val pair: Pair<Rect, Rect> = compute(p, t, mScale, v) ?: return this

            mPlayerRect = pair.first
            mPunchHoleRect = pair.second

            v.setDecList(decoList)

            // With onOff false the view is still moved to the new rect; only the flag differs.
            punch(onOff)

            return this
        }

        override fun punchNow() {
            debug(LOGD, "punchNow()")
            // Uses the rect from the last ready() without recomputing, so it is stale if the
            // target has moved since.
            punch(true)
        }
    }


    private fun resetRect(r: Rect) {
        r.left = 0
        r.top = 0
        r.right = 0
        r.bottom = 0
    }

    /**
     * Zeroes the existing objects in place, so Rects returned earlier by the getters also read as
     * zero.
     */
    private fun resetRect() {
        mPunchHoleRect?.let { resetRect(it) }
        mPlayerRect?.let { resetRect(it) }
    }

    private fun resetPunchHole() {
        mPunchHoleView?.isPunchHole = false
    }


    /**
     * Keeps the view and overlay for reuse; clear() is what drops them.
     */
    private fun reset() {
        decoList.clear()
        mRadius = 0
        mIsRadiusTop = false
        mScale = 1.0f
        mIsOn = false
        mTarget = null
        mParent = null
        resetRect()
        resetPunchHole()
    }

    // Returns the scaled target rect in window coordinates and relative to the parent,
    // resizing the punch hole view when its size no longer matches.
    private fun compute(parent: ViewGroup, target: View, scale: Float, v: PunchHoleView): Pair<Rect, Rect> {
        val parentLoc = IntArray(2)
        parent.getLocationInWindow(parentLoc)

        val targetLoc = IntArray(2)
        target.getLocationInWindow(targetLoc)

        val p_x = targetLoc[0]
        var p_y = targetLoc[1]

        val p_width = target.width
        val p_height = target.height

        // Scaling grows the size from the top-left corner: a 400x225 target at scale 1.5 becomes
        // 600x338, since 337.5 rounds to 338.
        val new_width = (p_width * scale).roundToInt()
        val new_height = (p_height * scale).roundToInt()

        val o_x = p_x - parentLoc[0]
        val o_y = p_y - parentLoc[1]

        val playerRect = Rect(p_x, p_y, p_x + new_width, p_y + new_height)
        // With the parent at (100,50) and the target at (300,200), this gives playerRect
        // (300,200,900,538) and punchHoleRect (200,150,800,488).
        val punchHoleRect = Rect(o_x, o_y, o_x + new_width, o_y + new_height)

        val r = Rect()
        v.getLocalVisibleRect(r)
        // Views in an overlay get no measure or layout from the parent, so a size change is
        // applied here at origin 0,0 and move() supplies the position.
        if (r.width() != punchHoleRect.width() || r.height() != punchHoleRect.height()) {
            val w = View.MeasureSpec.makeMeasureSpec(new_width, View.MeasureSpec.EXACTLY)
            val h = View.MeasureSpec.makeMeasureSpec(new_height, View.MeasureSpec.EXACTLY)
            v.measure(w, h)
            v.layout(0, 0, new_width, new_height)
        }

        return Pair.create(playerRect, punchHoleRect)
    }

    private fun move(r: Rect, v: PunchHoleView) {
        val x = r.left.toFloat()
        val y = r.top.toFloat()
        // A zero-duration animation places the view at once; x() and y() reach the absolute
        // position by translation, since layout left it at 0,0.
        v.animate().x(x).y(y).setDuration(0).start()
    }

    private fun init(target: ViewGroup) {
        // Created once and reused across set() calls until clear() drops it.
        if (mPunchHoleView == null) {
            mPunchHoleView = PunchHoleView(target.context)
        }

        val overlay = target.overlay
        // clear() removes every view in the previous overlay, not only this one, before the view
        // joins the new overlay.
        mOverlay?.clear()
        mOverlay = overlay
        mOverlay?.add(mPunchHoleView!!)

        // After being added, the view's parent is the overlay's own container; clipping is turned
        // off there.
        val parent = mPunchHoleView!!.parent as? ViewGroup
        if (parent == null) {
            return
        }
        parent.setClipChildren(false)
    }

    fun set(parent: ViewGroup, target: View): PunchHolePreareInterface {
        return (mManager ?: PunchHoleManager().also { mManager = it }).set(parent, target)
    }

    fun enableDeco(enable: Boolean) {
        // The flag change is followed by a redraw request.
        mManager?.enableDeco(enable)
        mManager?.invalidate()
    }

    fun invalidate() {
        mManager?.invalidate()
    }

    fun punch(onOff: Boolean) {
        debug(LOGD, "punch() | $onOff")
        mPunchHoleView?.let { v ->
            v.isPunchHole = onOff

            val rect = mPunchHoleRect
            if (rect==null) {
                return
            }

            move(rect, v)
        }
    }

    fun clear() {
        mOverlay?.clear()
        mOverlay = null
        // Dropping the view makes the next set() create a new one from the new parent's context.
        mPunchHoleView = null

        reset()
    }

    fun getPlayerRect(): Rect {
        // A null rect is replaced by a stored zero Rect, so callers never get null.
        return mPlayerRect ?: Rect(0, 0, 0, 0).also {
            mPlayerRect = it
        }
    }

    fun getPunchHoleRect(): Rect  {
        return mPunchHoleRect ?: Rect(0, 0, 0, 0).also {
            mPunchHoleRect = it
        }
    }

    companion object {
        var INSTANCE: PunchHoleHelper = PunchHoleHelper()
    }

    private val LOGD = "PunchHoleHelper"
}

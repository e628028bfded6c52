/*
 * Every entry point posts to a main-looper Handler, so the queue, owner set and view state are
 * only touched on the main thread and need no locks. showNext is the one place a notice leaves the
 * queue. It runs after each enqueue, each change to the external popups and each timed removal,
 * and it does nothing while a notice is up or any external owner remains. The dock flag changes
 * only alpha, never the queue or the timer, so a notice keeps counting down while it is faded out.
 */
package com.evtavik.google.tv.common.util

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evtavik.google.tv.common.data.TopNotiInfo
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.res.Res
import java.util.PriorityQueue

/**
 * The small notice at the top of the screen (lite popup): notices wait in a queue, the higher
 * priority first, and show one at a time for their duration. While a popup of its own kind
 * (battery, auto profile) is on screen, notices wait; while the dock menu covers the top, the
 * showing notice fades out and comes back when the dock hides.
 */
object TopNotiManager {
    private const val LOGD = "TopNotiManager"

    private class Entry(val info: TopNotiInfo, val order: Long)

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Highest priority ordinal first, then arrival order: two entries of equal priority with
     * orders 3 and 5 leave as 3, then 5.
     */
    private val queue = PriorityQueue<Entry>(compareByDescending<Entry> { it.info.priority.ordinal }.thenBy { it.order })
    /**
     * This is a set, so an owner shown twice is cleared by one hide, and notices wait until the
     * set is empty.
     */
    private val externalOwners = HashSet<Any>()
    /**
     * Arrival counter used only to break priority ties, incremented once per showPopup.
     */
    private var order = 0L
    private var current: View? = null
    private var isDockShown = false
    /**
     * SHOW lasts from adding the view until its delayed removal, which keeps two notices from
     * being on screen at once.
     */
    private var state = NotiState.HIDE

    @JvmStatic
    fun showPopup(info: TopNotiInfo) {
        handler.post {
            queue.add(Entry(info, order++))
            showNext()
        }
    }

    /**
     * Marks a top popup of another kind as shown (owner is the popup) or gone.
     */
    @JvmStatic
    fun setShowExternalTopNoti(isShow: Boolean, owner: Any) {
        handler.post {
            if (isShow) externalOwners.add(owner) else externalOwners.remove(owner)
            showNext()
        }
    }

    @JvmStatic
    fun setShowDockMenu(isShow: Boolean, type: DuplicateDockType, duration: Long) {
        handler.post {
            // A HIDE type counts as not shown even when isShow is true.
            isDockShown = isShow && type != DuplicateDockType.HIDE
            // Only the current notice fades, and a null current makes this a no-op; the flag alone
            // sets the alpha of later notices.
            current?.animate()?.alpha(if (isDockShown) 0f else 1f)?.setDuration(duration)?.start()
        }
    }

    private fun showNext() {
        if (state != NotiState.HIDE || externalOwners.isNotEmpty()) return
        // With an empty queue, nothing shows until the next showPopup.
        val entry = queue.poll() ?: return
        val root = STBGlobal.getInstance()?.mainActivity?.findViewById<ViewGroup>(android.R.id.content)
        // With no main activity the polled notice is not put back, and later notices wait for the
        // next call that reaches showNext.
        if (root == null) {
            LogUtil.debug(LOGD, "showNext() no screen, notice dropped")
            return
        }
        val view = createView(root, entry.info)
        // A notice added while the dock is shown starts invisible, matching what setShowDockMenu
        // did to the one before it.
        view.alpha = if (isDockShown) 0f else 1f
        root.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        current = view
        state = NotiState.SHOW
        // Runs once per shown notice, after its view is attached.
        entry.info.showFunc?.invoke()
        // postDelayed takes the duration in milliseconds. When it fires, the slot frees up and the
        // next queued notice is tried.
        handler.postDelayed({
            root.removeView(view)
            current = null
            state = NotiState.HIDE
            showNext()
        }, entry.info.duration.toLong())
    }

    private fun createView(root: ViewGroup, info: TopNotiInfo): View {
        val context = root.context
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER_VERTICAL
        layout.setBackgroundColor(Color.argb(230, 32, 32, 40))
        layout.setPadding(24, 12, 24, 12)
        // img may be a Res.Image or a resource id; any other value, null included, gives no icon.
        when (val img = info.img) {
            is Res.Image -> layout.addView(ImageView(context).also { Res.setImageDrawable(it, img) })
            is Int -> layout.addView(ImageView(context).also { it.setImageResource(img) })
        }
        val texts = LinearLayout(context)
        texts.orientation = LinearLayout.VERTICAL
        // Main line, then sub line, each skipped when null or empty, so a notice can show an icon
        // alone.
        for (text in listOf(info.descMain, info.descSub)) {
            if (!text.isNullOrEmpty()) {
                texts.addView(TextView(context).also {
                    it.text = text
                    it.setTextColor(Color.WHITE)
                })
            }
        }
        layout.addView(texts)
        return layout
    }
}

/*
 * Shows a sign-language picture-in-picture video over live TV and keeps its overlay views in line
 * with it. play checks with PlayerManager that the current channel carries sign language. It then
 * reserves a window from the PIPManager singleton using a rectangle from getPipRect, lays out the
 * overlay through showLayout and starts playback. change either repeats this for a new channel or
 * only moves the existing window. The player callback and the retry and resume hooks call back
 * into showViews, retryToPlay or hideLayout, which reuse the stored window and service ids, so
 * play must have run first; stop releases the window and hides the overlay.
 */
package com.evtavik.google.tv.player

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.controller.BaseController
import com.evtavik.google.tv.controller.UIControlManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.player.signlanguage.SignLanguageBgView
import com.evtavik.google.tv.res.Res

class SignLanguagePlayer(
    private val mainActivity: MainActivity?,
    private val signLanguageLayout: ConstraintLayout
) {
    /**
     * Layout geometry is fixed in dp and converted to pixels on every call; both functions return
     * the local Rect as x, y, width, height, where y is the offset from the top, as showViews uses
     * it.
     */
    companion object {
        private const val LOGD = "SignLanguagePlayer"

        /**
         * Gives the main video's area for the split layout, chosen by size; "0", null and any
         * other value share the default 707 x 397 dp frame at (36, 46). For each size the main
         * frame's right edge meets, to within half a dp, the left edge of the split PIP of the
         * same size from getPipRect. For example, size "3" gives 49 + 560 = 609 dp, which is where
         * that PIP starts.
         */
        @JvmStatic
        fun getMainPlayerRect(size: String?): Rect {
            when (size) {
                "1" -> {
                    val worBtm = AndroidUtil.changeDP2Pixel(122.5f)
                    val worLeft = AndroidUtil.changeDP2Pixel(40f)
                    val worWidth = AndroidUtil.changeDP2Pixel(435f)
                    val worHeight = AndroidUtil.changeDP2Pixel(244f)

                    return Rect(worLeft, worBtm, worWidth, worHeight)
                }

                "2" -> {
                    val worBtm = AndroidUtil.changeDP2Pixel(103.5f)
                    val worLeft = AndroidUtil.changeDP2Pixel(40f)
                    val worWidth = AndroidUtil.changeDP2Pixel(502)
                    val worHeight = AndroidUtil.changeDP2Pixel(282f)

                    return Rect(worLeft, worBtm, worWidth, worHeight)
                }

                "3" -> {
                    val worBtm = AndroidUtil.changeDP2Pixel(89f)
                    val worLeft = AndroidUtil.changeDP2Pixel(49f)
                    val worWidth = AndroidUtil.changeDP2Pixel(560)
                    val worHeight = AndroidUtil.changeDP2Pixel(315)

                    return Rect(worLeft, worBtm, worWidth, worHeight)
                }

                "4" -> {
                    val worBtm = AndroidUtil.changeDP2Pixel(64.5f)
                    val worLeft = AndroidUtil.changeDP2Pixel(36f)
                    val worWidth = AndroidUtil.changeDP2Pixel(640)
                    val worHeight = AndroidUtil.changeDP2Pixel(360)

                    return Rect(worLeft, worBtm, worWidth, worHeight)
                }

                "0", null -> { // 기본 사이즈
                    val worBtm = AndroidUtil.changeDP2Pixel(46)
                    val worLeft = AndroidUtil.changeDP2Pixel(36f)
                    val worWidth = AndroidUtil.changeDP2Pixel(707f)
                    val worHeight = AndroidUtil.changeDP2Pixel(397f)

                    return Rect(worLeft, worBtm, worWidth, worHeight)
                }

                else -> {
                    val worBtm = AndroidUtil.changeDP2Pixel(46)
                    val worLeft = AndroidUtil.changeDP2Pixel(36f)
                    val worWidth = AndroidUtil.changeDP2Pixel(707f)
                    val worHeight = AndroidUtil.changeDP2Pixel(397f)

                    return Rect(worLeft, worBtm, worWidth, worHeight)
                }
            }
        }

        /**
         * For type "SPLIT" the PIP is a fixed square per size, from 449 dp for "1" down to 181 dp
         * for "0", null or unknown sizes, with its right edge near 924 dp and its centre near
         * 244.5 dp from the top. Any other type, null included, places a square in a corner chosen
         * by position. Its side shrinks by 67 dp per step from the 449 dp default through "4", "3"
         * and "2" to "1".
         */
        @JvmStatic
        fun getPipRect(type: String?, size: String?, position: String?): Rect {
            if ("SPLIT" == type) {
                when (size) {
                    "1" -> {
                        val worBtm = AndroidUtil.changeDP2Pixel(20f)
                        val worLeft = AndroidUtil.changeDP2Pixel(475)
                        val worWidth = AndroidUtil.changeDP2Pixel(449f)
                        val worHeight = AndroidUtil.changeDP2Pixel(449f)

                        return Rect(worLeft, worBtm, worWidth, worHeight)
                    }

                    "2" -> {
                        val worBtm = AndroidUtil.changeDP2Pixel(53.5f)
                        val worLeft = AndroidUtil.changeDP2Pixel(541.5f)
                        val worWidth = AndroidUtil.changeDP2Pixel(382)
                        val worHeight = AndroidUtil.changeDP2Pixel(382)

                        return Rect(worLeft, worBtm, worWidth, worHeight)
                    }

                    "3" -> {
                        val worBtm = AndroidUtil.changeDP2Pixel(89f)
                        val worLeft = AndroidUtil.changeDP2Pixel(609f)
                        val worWidth = AndroidUtil.changeDP2Pixel(315)
                        val worHeight = AndroidUtil.changeDP2Pixel(315)

                        return Rect(worLeft, worBtm, worWidth, worHeight)
                    }

                    "4" -> {
                        val worBtm = AndroidUtil.changeDP2Pixel(120.5f)
                        val worLeft = AndroidUtil.changeDP2Pixel(675.5f)
                        val worWidth = AndroidUtil.changeDP2Pixel(248)
                        val worHeight = AndroidUtil.changeDP2Pixel(248)

                        return Rect(worLeft, worBtm, worWidth, worHeight)
                    }

                    "0", null -> { // 기본 사이즈
                        val worBtm = AndroidUtil.changeDP2Pixel(154f)
                        val worLeft = AndroidUtil.changeDP2Pixel(743)
                        val worWidth = AndroidUtil.changeDP2Pixel(181f)
                        val worHeight = AndroidUtil.changeDP2Pixel(181f)

                        return Rect(worLeft, worBtm, worWidth, worHeight)
                    }

                    else -> { // 기본 사이즈
                        val worBtm = AndroidUtil.changeDP2Pixel(154f)
                        val worLeft = AndroidUtil.changeDP2Pixel(743)
                        val worWidth = AndroidUtil.changeDP2Pixel(181f)
                        val worHeight = AndroidUtil.changeDP2Pixel(181f)

                        return Rect(worLeft, worBtm, worWidth, worHeight)
                    }
                }
            } else {
                // The defaults anchor the square bottom-right. The start values are the offsets of
                // the largest 449 dp square, and each 67 dp step of shrinking also moves it by 67
                // dp. The right and bottom edges therefore stay at 475 + 449 = 924 and 71 + 449 =
                // 520 dp.
                var startLeftCounter = 475f
                var startTopCounter = 71f

                var endLeftCounter = 67f
                var endTopCounter = 67f

                // Positions "1" and "3" pin the left edge at 36 dp, and "1" and "2" pin the top
                // edge at 20 dp. With their step set to 0, smaller squares stay at that fixed
                // corner. Any other position, null included, keeps the bottom-right anchor.
                val isLeftCounter = "1" == position || "3" == position
                val isTopCounter = "1" == position || "2" == position

                if (isLeftCounter) {
                    startLeftCounter = 36f
                    endLeftCounter = 0f
                }

                if (isTopCounter) {
                    startTopCounter = 20f
                    endTopCounter = 0f
                }

                when (size) {
                    "1" -> {
                        // Four steps: 449 - 268 = 181 dp; at bottom-right the left is 475 + 268 =
                        // 743 dp and the top 71 + 268 = 339 dp.
                        val lens = 449 - 67 * 4

                        val worBtm = AndroidUtil.changeDP2Pixel(startTopCounter + endTopCounter * 4)
                        val worLeft =
                            AndroidUtil.changeDP2Pixel(startLeftCounter + endLeftCounter * 4)
                        val worWidth = AndroidUtil.changeDP2Pixel(lens.toFloat())
                        val worHeight = AndroidUtil.changeDP2Pixel(lens.toFloat())

                        return Rect(worLeft, worBtm, worWidth, worHeight)
                    }

                    "2" -> {
                        // Three steps: a 248 dp square, offset by 201 dp on each axis that is
                        // anchored right or bottom.
                        val lens = 449 - 67 * 3

                        val worBtm = AndroidUtil.changeDP2Pixel(startTopCounter + endTopCounter * 3)
                        val worLeft =
                            AndroidUtil.changeDP2Pixel(startLeftCounter + endLeftCounter * 3)
                        val worWidth = AndroidUtil.changeDP2Pixel(lens.toFloat())
                        val worHeight = AndroidUtil.changeDP2Pixel(lens.toFloat())

                        return Rect(worLeft, worBtm, worWidth, worHeight)
                    }

                    "3" -> {
                        // Two steps: a 315 dp square, offset by 134 dp on each anchored right or
                        // bottom axis.
                        val lens = 449 - 67 * 2

                        val worBtm = AndroidUtil.changeDP2Pixel(startTopCounter + endTopCounter * 2)
                        val worLeft =
                            AndroidUtil.changeDP2Pixel(startLeftCounter + endLeftCounter * 2)
                        val worWidth = AndroidUtil.changeDP2Pixel(lens.toFloat())
                        val worHeight = AndroidUtil.changeDP2Pixel(lens.toFloat())

                        return Rect(worLeft, worBtm, worWidth, worHeight)
                    }

                    "4" -> {
                        // One step, with the size written as a literal: 449 - 67 = 382 dp, offset
                        // by a single 67 dp.
                        val worBtm = AndroidUtil.changeDP2Pixel(startTopCounter + endTopCounter)
                        val worLeft = AndroidUtil.changeDP2Pixel(startLeftCounter + endLeftCounter)
                        val worWidth = AndroidUtil.changeDP2Pixel(382f)
                        val worHeight = AndroidUtil.changeDP2Pixel(382f)

                        return Rect(worLeft, worBtm, worWidth, worHeight)
                    }

                    "0", null -> { // 기본 사이즈
                        val worBtm = AndroidUtil.changeDP2Pixel(startTopCounter)
                        val worLeft = AndroidUtil.changeDP2Pixel(startLeftCounter)
                        val worWidth = AndroidUtil.changeDP2Pixel(449f)
                        val worHeight = AndroidUtil.changeDP2Pixel(449f)

                        return Rect(worLeft, worBtm, worWidth, worHeight)
                    }

                    else -> { // 기본 사이즈
                        val worBtm = AndroidUtil.changeDP2Pixel(startTopCounter)
                        val worLeft = AndroidUtil.changeDP2Pixel(startLeftCounter)
                        val worWidth = AndroidUtil.changeDP2Pixel(449f)
                        val worHeight = AndroidUtil.changeDP2Pixel(449f)

                        return Rect(worLeft, worBtm, worWidth, worHeight)
                    }
                }
            }
        }
    }

    /**
     * Window id returned by PIPManager.set in play; retryToPlay, change and stop reuse it, and
     * stop resets it to -1.
     */
    private var mPipId: Int = 0
    /**
     * Service id of the channel last started; change compares it with the current channel to
     * choose between restarting and only moving the window.
     */
    private var mServiceId: Int = 0
    /**
     * True for every type other than "SPLIT"; it selects which branch of showViews lays out the
     * overlay.
     */
    private var mDefaultMode = false
    /**
     * While true, showViews covers the PIP area with the loading text; it is cleared when the
     * player reports rendering or the layout is hidden.
     */
    private var mLoading = false
    private var mPipPlayerRect: Rect? = null
    /**
     * Refreshed only for split layouts; showViews reads it only in that mode, so a stale value
     * from an earlier split layout does no harm.
     */
    private var mMainPlayerRect: Rect? = null

    private val mSignLanguageBgView: SignLanguageBgView =
        signLanguageLayout.findViewById(R.id.v_signlanguage_ui_background)
    private val mSignLanguageLoadingView: TextView =
        signLanguageLayout.findViewById(R.id.v_signlanguage_ui_loading_text)
    private val mSignLanguageButtonBgView: View =
        signLanguageLayout.findViewById(R.id.v_signlanguage_ui_button_background)
    /**
     * Only onStop and onInfo act: a stop hides the whole overlay, and the rendering notice removes
     * the loading text.
     */
    private val mPlayerCallback: BtvMediaPlayer.PlayerCallback = object : BtvMediaPlayer.PlayerCallback {
        override fun onStart() {
            //nothing
        }

        override fun onStop() {
            hideLayout()
        }

        override fun onSeekComplete() {
            //nothing
        }

        override fun onPlayerTimeInfo(currentMilliSec: Int, totalMilliSec: Int) {
            //nothing
        }

        override fun onInfo(what: Int, extra: Int) {
            // sign language stream has started rendering
            if (10000 == what && 20008 == extra) {
                // showViews runs again with the stored rectangles, so only the loading view
                // changes, turning GONE.
                mLoading = false
                showViews()
            }
        }

        override fun onCompletion() {
            //nothing
        }

        override fun onError(what: Int, extra: Int) {
            //nothing
        }
    }

    /**
     * Handed to PIPManager after each playback start so that it can ask this player to start the
     * same window again.
     */
    private val mOnRetryToPlay = PIPManager.OnRetryToPlay {
        retryToPlay()
    }

    /**
     * Registered by showLayout and removed by hideLayout. It replays only when the surface was
     * destroyed while the overlay is still visible, so a hidden player stays stopped.
     */
    private val mActivityResumeListener = object : UIControlManager.ActivityResumeListener {
        override fun onResume(isSurfaceDestroyed: Boolean, fromHomeKey: Boolean) {
            if (isSurfaceDestroyed && !isHiddenLayout) {
                retryToPlay()
            }
        }
    }

    /**
     * Sets the button icon once; the view is not kept because nothing else here uses it.
     */
    init {
        val mSignLanguageButtonDdrRes =
            signLanguageLayout.findViewById<ImageView>(R.id.v_signlanguage_ui_button_icon)
        Res.setImageDrawable(mSignLanguageButtonDdrRes, Res.drawable.img_key_red)
    }

    /**
     * Shows the loading text again, then restarts playback in the existing window with the stored
     * ids. No new window is reserved, and the rectangles from the last showLayout are reused.
     */
    private fun retryToPlay() {
        mLoading = true
        showViews()

        PIPManager.getInstance().playSignLanguage(mPipId, mServiceId, mPlayerCallback, null)
        // The retry hook is set again after each start, as play does.
        PIPManager.getInstance().setOnRetryToPlay(mOnRetryToPlay)
    }

    /**
     * Returns false when no channel is current or when PlayerManager reports sign language off for
     * it. Otherwise it reserves a new window and returns true without waiting for playback to
     * begin.
     */
    fun play(type: String?, size: String?, position: String?): Boolean {
        LogUtil.info(LOGD, "play")

        val channelInfo: AVDvbService? = STBGlobal.getInstance().currentChannelInfo
        if (null == channelInfo) {
            LogUtil.info(LOGD, "channelInfo not found")
            return false
        }

        val result = PlayerManager.isSignLangOn(channelInfo)
        if (result) {
            getPipRect(type, size, position).apply {
                PIPManager.getInstance().apply {
                    // The returned id is stored and used by every later call on this window.
                    mPipId = this.set(x, y, width, height, true)
                    mServiceId = channelInfo.sid

                    // The layout is shown before playback starts, so the loading text covers the
                    // window until onInfo reports rendering.
                    showLayout(type, size, position, true)

                    playSignLanguage(mPipId, mServiceId, mPlayerCallback, null)

                    setOnRetryToPlay(mOnRetryToPlay)
                }
            }

            return true
        }

        return false
    }

    /**
     * If the current channel differs from the stored service id, this runs a full play, which
     * reserves a new window. With the same channel, or with no current channel at all, it only
     * moves and resizes the existing window and returns true.
     */
    fun change(type: String?, size: String?, position: String?): Boolean {
        LogUtil.info(LOGD, "changePIP")

        val channelInfo: AVDvbService? = STBGlobal.getInstance().currentChannelInfo
        return if (channelInfo != null && mServiceId != channelInfo.sid) {
            play(type, size, position)
        } else {
            getPipRect(type, size, position).apply {
                PIPManager.getInstance().apply {
                    set(mPipId, x, y, width, height, true)
                    // start is false, so no loading text appears while the running stream is
                    // moved.
                    showLayout(type, size, position, false)
                }
            }

            true
        }
    }

    /**
     * Stops and then clears the window before forgetting its id. hideLayout also unregisters the
     * resume listener, so a later resume does not replay.
     */
    fun stop() {
        PIPManager.getInstance().apply {
            stop(mPipId)
            clear(mPipId)

            mPipId = -1
            hideLayout()
        }
    }

    val isPlaying: Boolean
        get() {
            // Queries the PIPManager singleton without passing mPipId.
            return PIPManager.getInstance().isPlaying()
        }

    val isHiddenLayout: Boolean
        get() {
            // INVISIBLE and GONE both count as hidden.
            return signLanguageLayout.visibility != View.VISIBLE
        }

    /**
     * Recomputes the rectangles from the same arguments that PIPManager received and sets the
     * loading flag from start. It then draws the views and registers the resume listener.
     */
    private fun showLayout(type: String?, size: String?, position: String?, start: Boolean) {
        mLoading = false
        mPipPlayerRect = getPipRect(type, size, position)
        mLoading = start

        mDefaultMode = "SPLIT" != type
        if (!mDefaultMode) {
            mMainPlayerRect = getMainPlayerRect(size)
        }

        showViews()

        // The listener is removed before it is added, so repeated play or change calls leave it
        // registered once; nothing is registered when mainActivity is null.
        mainActivity?.let {
            UIControlManager.getInstance(it as BaseController).apply {
                removeActivityResumeListener(mActivityResumeListener)
                addActivityResumeListener(mActivityResumeListener)
            }
        }
    }

    /**
     * Places views by cloning the layout's ConstraintSet, setting left and top margins to the
     * rectangles' pixel coordinates and applying it back. It runs again on rendering and on retry
     * using the stored state.
     */
    private fun showViews() {
        if (mDefaultMode) {
            mPipPlayerRect?.let {
                // The button strip takes the PIP's width and a 36 dp height, and its top is y +
                // height - 36 dp, so it overlays the bottom of the PIP. In dp terms, the default
                // bottom-right square gives 71 + 449 - 36 = 484.
                val lp = mSignLanguageButtonBgView.layoutParams as ConstraintLayout.LayoutParams
                lp.width = it.width
                lp.height = AndroidUtil.changeDP2Pixel(36)

                ConstraintSet().apply {
                    clone(signLanguageLayout)

                    connect(mSignLanguageButtonBgView.id, ConstraintSet.LEFT, signLanguageLayout.id, ConstraintSet.LEFT, it.x)
                    connect(mSignLanguageButtonBgView.id, ConstraintSet.TOP, signLanguageLayout.id, ConstraintSet.TOP, it.y + it.height-AndroidUtil.changeDP2Pixel(36))

                    applyTo(signLanguageLayout)
                }
            }

            mSignLanguageButtonBgView.visibility = View.VISIBLE
            // A single PIP gets no split background.
            mSignLanguageBgView.visibility = View.GONE
        } else {
            // In the split layout the strip has a fixed 159 x 20 dp size at (778, 503) dp. It is
            // made INVISIBLE, so it is laid out but not drawn.
            val lp = mSignLanguageButtonBgView.layoutParams as ConstraintLayout.LayoutParams
            lp.width = AndroidUtil.changeDP2Pixel(159)
            lp.height = AndroidUtil.changeDP2Pixel(20)

            ConstraintSet().apply {
                clone(signLanguageLayout)

                connect(mSignLanguageButtonBgView.id, ConstraintSet.LEFT, signLanguageLayout.id, ConstraintSet.LEFT, AndroidUtil.changeDP2Pixel(778))
                connect(mSignLanguageButtonBgView.id, ConstraintSet.TOP, signLanguageLayout.id, ConstraintSet.TOP, AndroidUtil.changeDP2Pixel(503))


                applyTo(signLanguageLayout)
            }

            mSignLanguageButtonBgView.visibility = View.INVISIBLE

            // The Rect fields are converted to left, top, right and bottom for
            // android.graphics.Rect. If either rectangle is missing, the function returns here,
            // before the layout is made visible or the loading text is updated.
            val main = mMainPlayerRect ?: return
            val mainRect = android.graphics.Rect(main.x, main.y, main.x + main.width, main.y + main.height)
            val pip = mPipPlayerRect ?: return
            val pipRect = android.graphics.Rect(pip.x, pip.y, pip.x + pip.width, pip.y + pip.height)

            // The hex literal is a Long in Kotlin, so toInt keeps its low 32 bits as a colour int.
            // Both video areas are handed to the background view as its clip list, and invalidate
            // makes it redraw.
            mSignLanguageBgView.setColor(0xFF100D1D.toInt())
            mSignLanguageBgView.clipRectList = listOf(mainRect, pipRect)
            mSignLanguageBgView.invalidate()
            mSignLanguageBgView.visibility = View.VISIBLE
        }

        signLanguageLayout.visibility = View.VISIBLE

        // While loading, the text view is sized and placed to cover exactly the PIP rectangle;
        // otherwise it is GONE and takes no space.
        mSignLanguageLoadingView.apply {
            if (mLoading) {
                mPipPlayerRect?.let {
                    val lp = layoutParams as ConstraintLayout.LayoutParams
                    lp.width = it.width
                    lp.height = it.height

                    ConstraintSet().apply {
                        clone(signLanguageLayout)

                        connect(mSignLanguageLoadingView.id, ConstraintSet.LEFT, signLanguageLayout.id, ConstraintSet.LEFT, it.x)
                        connect(mSignLanguageLoadingView.id, ConstraintSet.TOP, signLanguageLayout.id, ConstraintSet.TOP, it.y)

                        applyTo(signLanguageLayout)
                    }
                }

                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * Also called from the player's onStop. It only hides the views and unregisters the resume
     * listener, leaving mPipId and PIP playback as they are.
     */
    fun hideLayout() {
        mLoading = false
        signLanguageLayout.visibility = View.GONE

        mainActivity?.let {
            UIControlManager.getInstance(it as BaseController).removeActivityResumeListener(mActivityResumeListener)
        }
    }

    /**
     * 팝업이 그려지는 위치 정보
     */
    data class Rect(var x: Int = 0, var y: Int = 0, var width: Int = 0, var height: Int = 0)
}

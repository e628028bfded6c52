/*
 * Shows a synopsis overlay while a VOD is paused, built from a SynopsisInfo and a remaining-time
 * string that are read from transitionBundle. onActivityCreated calls initLayout, which wires the
 * key listener and both alpha animators before setSynopsisData fills the views and starts the 500
 * ms fade-in. Most key presses start the fade-out, and when it ends the root is hidden and the
 * popup closes through onFinish. Keys that checkKeyEvent lets through go unconsumed so other
 * handlers receive them. onDestroyView cancels both animators, because their callbacks call
 * requireView(), which throws once the view is gone.
 */
package com.evtavik.google.tv.popupFragment.vod

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.View.OnKeyListener
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.common.imageloader.ImageLoader
import com.evtavik.google.tv.common.imageloader.ImageRequest
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.player.vod.data.SynopsisInfo
import com.evtavik.google.tv.server.config.ServerGlobal
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010

class VodPauseSynopsis : PopupFragment() {
    private var mSynopsisInfo: SynopsisInfo? = null
    /**
     * Each animator runs from alpha 0 to 1 or 1 to 0, and its listeners are only attached in
     * initLayout. Before that point, starting one would change nothing on screen.
     */
    private val mFadeInAnimator: ValueAnimator = ValueAnimator.ofFloat(OPACITY_0, OPACITY_100)
    private var mFadeOutAnimator: ValueAnimator = ValueAnimator.ofFloat(OPACITY_100, OPACITY_0)
    override fun onReceiveBundle(bundle: BaseBundle) {
    }

    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only a SynopsisInfo with non-null euxpData lays anything out. Anything else closes the
        // popup at once.
        val info = transitionBundle.getObject(VOD_SYNOPSIS_INFO)
        if (info is SynopsisInfo && info.euxpData != null) {
            mSynopsisInfo = info
            initLayout(info)
        } else {
            LogUtil.info(LOGD, "onActivityCreated(), synopsis Data is null")
            onFinish()
        }
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        mSynopsisInfo = null
        mFadeInAnimator.cancel()
        mFadeOutAnimator.cancel()
    }

    /**
     * On ACTION_DOWN, left and right are swallowed with no action. Keys that checkKeyEvent marks
     * as pass-through return false so they propagate. Every other key starts the fade-out and is
     * consumed. Left and right start the fade-out on ACTION_UP instead, so holding them does
     * nothing until release.
     */
    private val mOnKeyListener = OnKeyListener { v, keyCode, event ->
        var type = KeyEventBundle.getKeyEventType(keyCode)
        if (type == null || type == KeyEventBundle.eKeyEventType.NONE) { //키 값이 기존에 정의된게 아니면 16진수 키 값을 넣어서 키값을 새로 정의해준다.
            type = KeyEventBundle.getPadKeyEventType(keyCode)
        }
        LogUtil.info(LOGD, "onKey(), type : $type, action : " + event.action)
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (KeyEventBundle.eKeyEventType.DPAD_RIGHT == type || KeyEventBundle.eKeyEventType.DPAD_LEFT == type) {
                return@OnKeyListener true
            }
            if (checkKeyEvent(event)) {
                return@OnKeyListener false
            }
            startFadeOut()
            true
        } else if (event.action == KeyEvent.ACTION_UP) {
            if (KeyEventBundle.eKeyEventType.DPAD_RIGHT == type || KeyEventBundle.eKeyEventType.DPAD_LEFT == type) {
                startFadeOut()
                return@OnKeyListener true
            }
            false
        } else {
            false
        }
    }

    override fun getViewResourceID(): Int {
        return R.layout.f_vod_pause_synopsis
    }

    override fun getRootView(): ViewGroup? {
        return null
    }

    override fun getLogTag(): String {
        return LOGD
    }

    override fun isFullUi(): Boolean {
        return false
    }

    /**
     * Returns true for keys the overlay must not consume: a null event, digits 0–9, the listed raw
     * codes, and unmapped mode-2 types. Selected hot keys, EXIT and the battery types also return
     * true. A false result makes the listener fade the overlay out.
     */
    private fun checkKeyEvent(keyEvent: KeyEvent?): Boolean {
        if (keyEvent == null) {
            return true
        }
        val keyCode = keyEvent.keyCode

        //N.B : KEYCODE_0 ~ KEYCODE_9,리모콘 채널번호키 및 키패드 채널번호 키 무시
        if (keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
            return true
        }

        //N.B : 166, 167, 10412, 10413 도 무시해줘야 함.
        when (keyCode) {
            166, 167, 10412, 10413 -> return true
        }
        val type = KeyEventBundle.getKeyEventType(keyCode)
        // FAVORITE_CHANNEL and keys with no event type skip these checks and go to the
        // live-bookmark branch below.
        if (type != null && type != KeyEventBundle.eKeyEventType.FAVORITE_CHANNEL) {
            val keyEventType = KeyEventBundle.getMode2KeyEventType(keyCode) // 이벤트 타입 설정

            if (keyEventType == null) {
                return true
            }
            if (keyEventType == KeyEventBundle.eKeyEventType.TV || keyEventType == KeyEventBundle.eKeyEventType.GUIDE || keyEventType == KeyEventBundle.eKeyEventType.SEARCH || keyEventType == KeyEventBundle.eKeyEventType.MENU || keyEventType == KeyEventBundle.eKeyEventType.HOT_KEY_MOVIE || keyEventType == KeyEventBundle.eKeyEventType.HOT_KEY_TV_REPLAY || keyEventType == KeyEventBundle.eKeyEventType.HOT_KEY_SHOPPING ||keyEventType == KeyEventBundle.eKeyEventType.HOT_KEY_MUTIVIEW || keyEventType ==KeyEventBundle.eKeyEventType.KIDSZONE || keyEventType == KeyEventBundle.eKeyEventType.GENRE_SCHEDULE) {
                return true
            }

            //N.B : VOD : EXIT_KEY키 입력시 현재 재생 종료하기
            if (keyEventType == KeyEventBundle.eKeyEventType.EXIT) {
                // EXIT also stops playback before the key is passed on. The overlay is not faded
                // out here and simply waits to be torn down with the rest of the screen.
                PlayerManager.getInstance(STBGlobal.getInstance().mainActivity)
                        .requestVodStop()
                return true
            }
            LogUtil.info(LOGD, "checkKeyEvent() keyEventType : $keyEventType")
            if (keyEventType == KeyEventBundle.eKeyEventType.NORMAL_BATTERY || keyEventType == KeyEventBundle.eKeyEventType.LOW_BATTERY || keyEventType == KeyEventBundle.eKeyEventType.EMPTY_BATTERY) {
                return true
            }
        } else {
            // For FAVORITE_CHANNEL or an unmapped key, the key passes through only when the live
            // bookmark list has entries. With an empty or missing list it falls back to the
            // fade-out.
            return !AndroidUtil.isListEmpty(ServerGlobal.getInstance().liveBookmarkList)
        }
        return false
    }

    private fun startFadeOut() {
        // Repeated key presses during the 500 ms fade would otherwise restart the animator from
        // alpha 1, delaying onFinish.
        if (mFadeOutAnimator.isRunning || mFadeOutAnimator.isStarted) {
            LogUtil.info(LOGD, "startFadeOut(), already running fade-out")
            return
        }
        mFadeOutAnimator.start()
    }

    private fun initLayout(synopsis: SynopsisInfo) {
        val focusDummy = requireView().findViewById<View>(R.id.v_focus_dummy)
        // The hidden focus view is the only view wired to mOnKeyListener, so key handling depends
        // on it keeping focus.
        focusDummy.setOnKeyListener(mOnKeyListener)
        AndroidUtil.setScrimVodLeft(requireView().findViewById(R.id.v_vod_pause_bg))
        // Each frame copies the animated value onto cl_vod_pause_root's alpha.
        mFadeInAnimator.addUpdateListener { animation ->
            if (requireView().findViewById<View>(R.id.cl_vod_pause_root) == null) {
                return@addUpdateListener
            }
            val alpha = animation.animatedValue as Float
            requireView().findViewById<View>(R.id.cl_vod_pause_root).alpha = alpha
        }
        mFadeInAnimator.interpolator = LinearInterpolator()
        mFadeInAnimator.duration = 500L
        mFadeInAnimator.startDelay = 0L
        mFadeInAnimator.addListener(object : Animator.AnimatorListener {
            // Forcing alpha 0 and VISIBLE here ensures the root does not flash at full opacity
            // before the first frame.
            override fun onAnimationStart(animation: Animator) {
                LogUtil.info(LOGD, "[Fade-IN] AlphaAnimator Start")
                val rootView = requireView().findViewById<View>(R.id.cl_vod_pause_root)
                if (rootView != null) {
                    rootView.alpha = 0f
                }
                if (rootView != null) {
                    rootView.visibility = View.VISIBLE
                }
            }

            // Nothing happens at the end of the fade-in, so the root stays at alpha 1 until a key
            // starts the fade-out.
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {
                LogUtil.info(LOGD, "[Fade-IN] AlphaAnimator Cancel")
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        mFadeOutAnimator.addUpdateListener { animation ->
            if (requireView().findViewById<View>(R.id.cl_vod_pause_root) == null) {
                return@addUpdateListener
            }
            val alpha = animation.animatedValue as Float
            requireView().findViewById<View>(R.id.cl_vod_pause_root).alpha = alpha
        }
        mFadeOutAnimator.interpolator = LinearInterpolator()
        mFadeOutAnimator.duration = 500L
        mFadeOutAnimator.startDelay = 0L
        mFadeOutAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // The end of the fade-out is where the popup closes, so a cancelled fade-out leaves
            // the popup open.
            override fun onAnimationEnd(animation: Animator) {
                LogUtil.info(LOGD, "[Fade-OUT] AlphaAnimator End")
                val rootView = requireView().findViewById<View>(R.id.cl_vod_pause_root)
                if (rootView != null) {
                    rootView.visibility = View.GONE
                }
                onFinish()
            }

            override fun onAnimationCancel(animation: Animator) {
                LogUtil.info(LOGD, "[Fade-OUT] AlphaAnimator Cancel")
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        // Focus must land on the dummy view for the key listener to receive events.
        focusDummy.requestFocus()
        // The data is filled last because setSynopsisData starts the fade-in, which needs the
        // listeners above already attached.
        setSynopsisData(synopsis.euxpData)
    }

    private fun setSynopsisData(data: ResponseEUXP_010?) {
        // Returning here means the fade-in never starts.
        if (data == null || data.contents == null) {
            LogUtil.info(LOGD, "setSynopsisData(), data is null")
            return
        }
        val title = data.contents.title
        val titlePath = data.contents.title_img_path
        // A season line is built only for series. For example, sson_choic_nm "S2" with
        // brcast_tseq_nm "5" gives "S2: 5회". "S2" alone gives "S2", "5" alone gives "5회", and
        // neither gives an empty string.
        val isSeries = mSynopsisInfo != null && mSynopsisInfo!!.isSeries
        var season = ""
        if (isSeries) {
            val isEmptyChoice = TextUtils.isEmpty(data.contents.sson_choic_nm)
            val isEmptySeriesTurn = TextUtils.isEmpty(data.contents.brcast_tseq_nm)
            if (!isEmptyChoice) {
                season = if (isEmptySeriesTurn) {
                    data.contents.sson_choic_nm
                } else {
                    data.contents.sson_choic_nm + ": " +
                            data.contents.brcast_tseq_nm + "회"
                }
            } else if (!isEmptySeriesTurn) {
                season = data.contents.brcast_tseq_nm + "회"
            }
        }
        // Newlines are stripped so the plot reads as one continuous paragraph. A null plot stays
        // null.
        val plot = if (data.contents.epsd_snss_cts != null) data.contents.epsd_snss_cts.replace("\n", "") else null
        // A missing REMAIN_TIME entry leaves the remaining-time field empty.
        val remain = if (transitionBundle.getObject(REMAIN_TIME) != null) transitionBundle.getObject(REMAIN_TIME) as String else ""
        // The title image path chooses the title form. An empty path shows the text title and
        // hides the image view. A non-empty path hides the text and loads the image through
        // ImageLoader at a fixed size and option.
        val isEmptyTitleImg = TextUtils.isEmpty(titlePath)
        val titleText = requireView().findViewById<TextView>(R.id.tv_vod_pause_title)
        if (titleText != null) {
            titleText.visibility = if (isEmptyTitleImg) View.VISIBLE else View.GONE
        }
        val titleImgView = requireView().findViewById<View>(R.id.v_vod_pause_title_img)
        if (titleImgView != null) {
            titleImgView.visibility = if (isEmptyTitleImg) View.GONE else View.VISIBLE
        }
        if (isEmptyTitleImg) {
            if (titleText != null) {
                titleText.text = title
            }
        } else if (requireView().findViewById<View>(R.id.v_vod_pause_title_img) != null) {
            ImageLoader.loadImage(ImageRequest.Builder(requireView().findViewById(R.id.v_vod_pause_title_img),  titlePath)
                    .setOption("_A20")
                    .setSize("486_162")
                    .build())
        }
        val seasonText = requireView().findViewById<TextView>(R.id.tv_vod_pause_season)
        if (seasonText != null) {
            seasonText.text = season
        }
        val plotText = requireView().findViewById<TextView>(R.id.tv_vod_pause_plot)
        if (plotText != null) {
            plotText.text = plot
        }
        val remainText = requireView().findViewById<TextView>(R.id.tv_vod_pause_remain_time)
        if (remainText != null) {
            remainText.text = remain
        }
        // The fade-in starts only after every field is filled, so the overlay appears with its
        // content already in place.
        mFadeInAnimator.start()
        LogUtil.info(LOGD, "setSynopsisData(), plot : [" + plot + "], remainTime : [" + remain + "], title : [" + title + "], titlePath : [" + titlePath + "], season : [" + season + "]")
    }

    companion object {
        /**
         * These are transitionBundle keys. The caller must store a SynopsisInfo under
         * VOD_SYNOPSIS_INFO and a String under REMAIN_TIME.
         */
        const val VOD_SYNOPSIS_INFO = "VOD_SYNOPSIS_INFO"
        const val REMAIN_TIME = "REMAIN_TIME"
        const val LOGD = "VodPauseSynopsis"
        const val OPACITY_0 = 0.00f
        const val OPACITY_100 = 1.00f
    }
}

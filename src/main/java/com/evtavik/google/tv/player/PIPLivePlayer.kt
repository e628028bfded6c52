/*
 * Shows a live TV channel in a picture-in-picture overlay. A play bundle is resolved to a channel,
 * and the overlay is filled with the channel number, name and current program. Playback is handed
 * to PIPManager under the slot id kept in mPipId. The channel's scramble category chooses the
 * image shown over the window and decides whether playback is stopped instead. Requests that
 * arrive within MIN_PLAY_GAP of the previous one are posted to mPlayHandler on the main looper and
 * replayed later; an accepted request, stop, reset or retry first drops pending messages, so only
 * the newest one survives. Player callbacks switch the punch hole on and off, and a resume
 * listener replays the channel after the surface was destroyed.
 */
package com.evtavik.google.tv.player

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.btv.framework.navigator.program.AVProgram
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.CommandBundle
import com.evtavik.google.tv.bundle.PlayBundle
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.PunchHoleHelper
import com.evtavik.google.tv.common.util.ScrambleUtil
import com.evtavik.google.tv.controller.BaseController
import com.evtavik.google.tv.controller.UIControlManager
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.interfaces.SendInterfaceManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.res.Res
import com.evtavik.google.tv.server.config.ServerGlobal
import com.evtavik.google.tv.server.data.SSMDataUtil
import java.util.Locale

class PIPLivePlayer(bundleController: BaseController?, pipLayout: ConstraintLayout) :
    BasePlayer(bundleController) {

    /**
     * Slot id returned by PIPManager.set, which is called only while the overlay is hidden; it is
     * reused for channel switches while the overlay is visible and is passed to stop and clear. It
     * is 0 until set is first called.
     */
    private var mPipId = 0
    /**
     * Service id of the last accepted channel; retryToPlay replays it, and getServiceId reports it
     * only while the overlay is visible.
     */
    private var mServiceId = 0
    private val mPIPLayout: ConstraintLayout
    private val mChannelNumberTextView: TextView
    private val mChannelInfoTextView: TextView
    private val mProgramInfoTextView: TextView
    private val mChannelScrambleImageView: ImageView

    /**
     * Stop and error close the punch hole. Only the info pair of state 10000 with code 20008 opens
     * it, and every other info event is ignored.
     */
    private val mPlayerCallback: BtvMediaPlayer.PlayerCallback = object : BtvMediaPlayer.PlayerCallback {
        override fun onCompletion() {}
        override fun onStart() {}
        override fun onStop() {
            PunchHoleHelper.INSTANCE.punch(false)
        }

        override fun onSeekComplete() {}
        override fun onError(iState: Int, iError: Int) {
            PunchHoleHelper.INSTANCE.punch(false)
        }

        override fun onInfo(iState: Int, iError: Int) {
            if (10000 == iState && 20008 == iError) {
                PunchHoleHelper.INSTANCE.punch(true)
            }
        }

        override fun onPlayerTimeInfo(tSec: Int, tTime: Int) {}
    }

    /**
     * Registered with PIPManager after each play start; it replays mServiceId on the current
     * mPipId.
     */
    private val mOnRetryToPlay = PIPManager.OnRetryToPlay { retryToPlay() }

    /**
     * Runs when the PIP player reports a program change for a service; an unknown service returns
     * without touching the UI. The scramble image is refreshed and the slot is stopped if the type
     * is no longer NONE. The program text becomes the first program of the first list, or null
     * when there is none.
     */
    private val mProgramChange = LivePlayer.ProgramChange { serviceId ->
        val avDvbService = TVSManager.getInstance().getChannelInfoByServiceId(serviceId) ?: return@ProgramChange

        val scrambleType = getScrambleType(avDvbService)
        processScramble(scrambleType)
        if (PipScrambleType.NONE != scrambleType) {
            PIPManager.getInstance().stop(mPipId)
        }

        val avPrograms = TVSManager.getInstance().getCurrentProgram(serviceId)
        val avProgramList = avPrograms?.avProgramsList?.firstOrNull()?.avProgramList?.firstOrNull()
        mProgramInfoTextView.text = avProgramList?.name
    }

    /**
     * Added in showLayout and removed in hideLayout. It replays only when the surface was
     * destroyed and the overlay is still visible.
     */
    private val mActivityResumeListener: UIControlManager.ActivityResumeListener = object : UIControlManager.ActivityResumeListener {
        override fun onResume(isSurfaceDestroyed: Boolean, fromHomeKey: Boolean) {
            if (isSurfaceDestroyed && !isHiddenLayout) {
                retryToPlay()
            }
        }
    }

    /**
     * Binds the overlay views once; the arrow and key icons never change, so they are set only
     * here.
     */
    init {
        mPIPLayout = pipLayout
        mChannelNumberTextView = mPIPLayout.findViewById(R.id.id_a_main_pip_channel_number_info_textview)
        mChannelInfoTextView = mPIPLayout.findViewById(R.id.id_a_main_pip_channel_info_textview)
        mProgramInfoTextView = mPIPLayout.findViewById(R.id.id_a_main_pip_program_info_textview)
        mChannelScrambleImageView = mPIPLayout.findViewById(R.id.id_a_main_pip_scramble_imageview)

        val channelInfoTextUpArrowImageView = mPIPLayout.findViewById<ImageView>(R.id.id_a_main_pip_channel_info_up_arrow_imageview)
        val channelInfoTextDownArrowImageView = mPIPLayout.findViewById<ImageView>(R.id.id_a_main_pip_channel_info_down_arrow_imageview)
        val channelSwitchImageView = mPIPLayout.findViewById<ImageView>(R.id.id_a_main_pip_channel_switch_imageview)
        val channelEndVoiceImageView = mPIPLayout.findViewById<ImageView>(R.id.id_a_main_pip_channel_end_voice_imageview)
        val channelEndExitImageView = mPIPLayout.findViewById<ImageView>(R.id.id_a_main_pip_channel_end_key_imageview)
        Res.setBackground(channelInfoTextUpArrowImageView, Res.drawable.ic_arrow_up)
        Res.setBackground(channelInfoTextDownArrowImageView, Res.drawable.ic_arrow_down)
        Res.setBackground(channelSwitchImageView, Res.drawable.img_key_blue)
        Res.setBackground(channelEndVoiceImageView, Res.drawable.img_key_mic)
        Res.setBackground(channelEndExitImageView, Res.drawable.img_key_exit)
    }

    /**
     * Only PIP_LIVE bundles are accepted. A channel number takes precedence over a service id, and
     * a number that parses to a negative value (or to -1 on failure) aborts. A service id that
     * fails to parse is looked up as -1.
     */
    override fun onPlayBundle(bundle: PlayBundle?) {
        LogUtil.info(LOGD, "onPlayBundle")
        if (bundle == null || bundle.playType !== PlayBundle.ePlayType.PIP_LIVE) {
            LogUtil.info(LOGD, "PlayType is not PIP_LIVE")
            return
        }

        val tvsManager = TVSManager.getInstance()

        var svcInfo: AVDvbService? = null
        val chNumber = bundle.getString("DATA_STRING_CHANNEL_NUMBER")
        if (chNumber != null) {
            val intNumber = AndroidUtil.getIntValue(chNumber, -1)
            if (intNumber < 0) {
                LogUtil.info(LOGD, "invalid channelNo")
                return
            }
            svcInfo = TVSManager.getInstance().getChannelInfo(intNumber)
        } else {
            val strServiceId = bundle.getString("DATA_STRING_SERVICE_ID")
            if (strServiceId != null) {
                svcInfo = tvsManager.getChannelInfoByServiceId(AndroidUtil.getIntValue(strServiceId, -1))
            }
        }

        // No channel was found. When boot settings enable DCA virtual channels and the request
        // came by number, a toast is shown for the first app in the popular list whose dcaNumber
        // matches. Either way nothing plays.
        if (svcInfo == null) {
            val ssmSettingInfo = ServerGlobal.getInstance().bootSettingInfo
            if (ssmSettingInfo?.dca_virtual_ch_yn != null
                && "y".equals(ssmSettingInfo.dca_virtual_ch_yn, ignoreCase = true)
                && chNumber != null
            ) {
                val ssmApplicationListInfo =
                    SSMDataUtil.getInstance().getApplicationInfo(true)
                if (ssmApplicationListInfo != null) {
                    if (ssmApplicationListInfo.popularList != null) {
                        for (app in ssmApplicationListInfo.popularList) {
                            if (chNumber.equals(app.dcaNumber, ignoreCase = true)) {
                                AndroidUtil.showToast(mGlobal,
                                    R.string.a_pip_player_not_supported_app_channel
                                )
                                break
                            }
                        }
                    }
                }
            }
            LogUtil.info(LOGD, "channelInfo not found")
            return
        } else {
            // Voice-search requests reject audio, VOD and res 2 or 3 channels with a toast before
            // any state changes. Other requests continue and get a scramble image instead.
            val isSearch = bundle.getBoolean("DATA_BOOLEAN_NUGU_SEARCH", false)
            if (isSearch) {
                if (svcInfo.channelType == LivePlayer.AUDIO_CHANNEL) {
                    AndroidUtil.showToast(mGlobal,
                        R.string.a_pip_player_not_supported_audio_channel
                    )
                    return
                }
                if (svcInfo.channelType == LivePlayer.VOD_CHANNEL) {
                    AndroidUtil.showToast(mGlobal,
                        R.string.a_pip_player_not_supported_virtual_channel
                    )
                    return
                }
                if (svcInfo.res == 2 || svcInfo.res == 3) {
                    AndroidUtil.showToast(mGlobal,
                        R.string.a_pip_player_not_supported_uhd_channel
                    )
                    return
                }
            }
        }

        // From here the request is accepted. Pending deferred plays are dropped so that an older
        // delayed message cannot replace this channel.
        mPlayHandler.removeCallbacksAndMessages(null)
        sendBundle(CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR))
        if (bundle.getBoolean("DATA_BOOLEAN_NUGU_SEARCH", false)) {
            SendInterfaceManager.getInstance().sendNotifyClearScreen("channel")
        }
        val pipManager = PIPManager.getInstance()
        // A new slot is created only while the overlay is hidden; the four sizes are dp values
        // converted to pixels. While the overlay is visible, the existing mPipId is kept.
        if (isHiddenLayout) {
            mPipId = pipManager.set(
                AndroidUtil.changeDP2Pixel(690),
                AndroidUtil.changeDP2Pixel(278),
                AndroidUtil.changeDP2Pixel(230),
                AndroidUtil.changeDP2Pixel(130)
            )
        }

        mServiceId = svcInfo.sid
        val avPrograms = TVSManager.getInstance().getCurrentProgram(mServiceId)
        var avProgramInfo: AVProgram? = null
        if (avPrograms != null && avPrograms.avProgramsList?.firstOrNull() != null) {
            avProgramInfo = avPrograms.avProgramsList.firstOrNull()?.avProgramList?.firstOrNull()
        }

        showLayout(svcInfo, avProgramInfo)

        val scrambleType = getScrambleType(svcInfo)

        // mLastPlayTime is updated even when the play is deferred, so each rapid request is
        // measured against the one just before it. Example: requests at 1000 ms and 1300 ms. Since
        // 0+500<1000, the first plays at once. Since 1000+500 is not below 1300, the second is
        // posted for 500 ms later. A third at 1900 passes 1300+500<1900 and plays at once.
        val currentTM = SystemClock.elapsedRealtime()
        val lastPlayTM = mLastPlayTime
        mLastPlayTime = currentTM

        // Requests closer together than MIN_PLAY_GAP are deferred through mPlayHandler
        if (lastPlayTM + MIN_PLAY_GAP < currentTM) {
            processScramble(scrambleType)
            if (PipScrambleType.NONE != scrambleType) {
                pipManager.stop(mPipId)
                return
            }

            if (svcInfo.channelType == LivePlayer.VOD_CHANNEL) {
                pipManager.stop(mPipId)
                return
            }

            pipManager.playLiveTV(mPipId, mServiceId, mPlayerCallback, mProgramChange)
            pipManager.setOnRetryToPlay(mOnRetryToPlay)

        } else {
            // The handler decodes the message in this layout: what holds the service id, arg1 the
            // slot id, and arg2 the scramble ordinal.
            val msg = Message()
            msg.what = mServiceId
            msg.arg1 = mPipId
            msg.arg2 = scrambleType.ordinal
            mPlayHandler.sendMessageDelayed(msg, MIN_PLAY_GAP)
        }
    }

    /**
     * Cancels any deferred play, then stops and clears the slot. Overlay visibility is left as it
     * is. resetEvent does the same.
     */
    override fun onStopEvent() {
        mPlayHandler.removeCallbacksAndMessages(null)

        val pipManager = PIPManager.getInstance()
        if (pipManager != null) {
            pipManager.stop(mPipId)
            pipManager.clear(mPipId)
        }
    }

    override fun resetEvent() {
        mPlayHandler.removeCallbacksAndMessages(null)

        val pipManager = PIPManager.getInstance()
        if (null != pipManager) {
            pipManager.stop(mPipId)
            pipManager.clear(mPipId)
        }
    }

    /**
     * Both INVISIBLE and GONE count as hidden.
     */
    val isHiddenLayout: Boolean
        get() = mPIPLayout.visibility != View.VISIBLE

    /**
     * svcInfo must not be null because of the !! below. The channel number is zero-padded to three
     * digits, so 7 becomes "007" while 1234 stays "1234".
     */
    private fun showLayout(svcInfo: AVDvbService?, programInfo: AVProgram?) {
        mChannelNumberTextView.text = String.format(
            Locale.getDefault(),
            "%03d",
            svcInfo!!.ch
        )
        mChannelInfoTextView.text = String.format(
            Locale.getDefault(),
            "%s",
            svcInfo.name
        )
        mProgramInfoTextView.text = programInfo?.name

        mPIPLayout.visibility = View.VISIBLE
        // Punch-hole setup is deferred through two nested postOnAnimation calls, so it runs on a
        // later animation frame after the visibility change.
        mPIPLayout.postOnAnimation {
            mChannelScrambleImageView.postOnAnimation {
                PunchHoleHelper.INSTANCE.set(
                    mPIPLayout,
                    mChannelScrambleImageView
                ).ready(false)
            }
        }

        val mainActivity = if (mActivity is MainActivity) mActivity as MainActivity else null
        mainActivity?.let {
            val uiControlManager = UIControlManager.getInstance(it)
            // Removing before adding keeps a single registration when showLayout runs repeatedly.
            uiControlManager.removeActivityResumeListener(mActivityResumeListener)
            uiControlManager.addActivityResumeListener(mActivityResumeListener)
        }
    }

    /**
     * Only hides the overlay, clears the punch hole and drops the resume listener; PIPManager is
     * not called here.
     */
    fun hideLayout() {
        mPIPLayout.visibility = View.GONE
        PunchHoleHelper.INSTANCE.clear()

        val mainActivity = if (mActivity is MainActivity) mActivity as MainActivity else null
        mainActivity?.let {
            UIControlManager.getInstance(it).removeActivityResumeListener(mActivityResumeListener)
        }
    }

    /**
     * Returns -1 while the overlay is hidden, even if mServiceId holds an earlier channel.
     */
    fun getServiceId(): Int {
        return if (isHiddenLayout) -1 else mServiceId
    }

    /**
     * Order matters. Null gives NONE. Res 2 or 3 gives UHD before the VOD check and before
     * ScrambleUtil is asked. RATING_BLOCK folds into RATING and LICENSE_PREVIEW into LICENSE, and
     * any other ScrambleUtil value gives NONE.
     */
    private fun getScrambleType(avDvbService: AVDvbService?): PipScrambleType {
        if (avDvbService == null) {
            return PipScrambleType.NONE
        }
        if (avDvbService.res == 2 || avDvbService.res == 3) {
            return PipScrambleType.UHD
        }
        if (avDvbService.channelType == LivePlayer.VOD_CHANNEL) {
            return PipScrambleType.VOD
        }

        val eScrambleType = ScrambleUtil.checkLiveScramble(avDvbService.sid)
        return when (eScrambleType) {
            ScrambleUtil.eSCRAMBLE_TYPE.ADULT -> PipScrambleType.ADULT
            ScrambleUtil.eSCRAMBLE_TYPE.RATING -> PipScrambleType.RATING
            ScrambleUtil.eSCRAMBLE_TYPE.RATING_BLOCK -> PipScrambleType.RATING
            ScrambleUtil.eSCRAMBLE_TYPE.LICENSE -> PipScrambleType.LICENSE
            ScrambleUtil.eSCRAMBLE_TYPE.LICENSE_PREVIEW -> PipScrambleType.LICENSE
            ScrambleUtil.eSCRAMBLE_TYPE.UHD -> PipScrambleType.UHD
            ScrambleUtil.eSCRAMBLE_TYPE.DELETE -> PipScrambleType.DELETE
            ScrambleUtil.eSCRAMBLE_TYPE.AUDIO -> PipScrambleType.AUDIO
            else -> PipScrambleType.NONE
        }
    }

    /**
     * Each branch sets an image and makes the view visible, so the view is never hidden here. NONE
     * shows the default image, and UHD, VOD and AUDIO share the miniview image.
     */
    private fun processScramble(scrambleType: PipScrambleType) {
        when (scrambleType) {
            PipScrambleType.NONE -> {
                Res.setImageDrawable(mChannelScrambleImageView, Res.drawable.img_channel_default)
                mChannelScrambleImageView.visibility = View.VISIBLE
            }

            PipScrambleType.UHD -> {
                Res.setImageDrawable(mChannelScrambleImageView, Res.drawable.img_channel_miniview)
                mChannelScrambleImageView.visibility = View.VISIBLE
            }

            PipScrambleType.VOD -> {
                Res.setImageDrawable(mChannelScrambleImageView, Res.drawable.img_channel_miniview)
                mChannelScrambleImageView.visibility = View.VISIBLE
            }

            PipScrambleType.DELETE -> {
                Res.setImageDrawable(mChannelScrambleImageView, Res.drawable.img_channel_block)
                mChannelScrambleImageView.visibility = View.VISIBLE
            }

            PipScrambleType.RATING -> {
                Res.setImageDrawable(mChannelScrambleImageView, Res.drawable.img_channel_age)
                mChannelScrambleImageView.visibility = View.VISIBLE
            }

            PipScrambleType.ADULT -> {
                Res.setImageDrawable(mChannelScrambleImageView, Res.drawable.img_channel_protect)
                mChannelScrambleImageView.visibility = View.VISIBLE
            }

            PipScrambleType.LICENSE -> {
                Res.setImageDrawable(mChannelScrambleImageView, Res.drawable.img_channel_paid)
                mChannelScrambleImageView.visibility = View.VISIBLE
            }

            PipScrambleType.AUDIO -> {
                Res.setImageDrawable(mChannelScrambleImageView, Res.drawable.img_channel_miniview)
                mChannelScrambleImageView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Drops deferred messages and replays the current ids at once. It skips both the scramble
     * check and MIN_PLAY_GAP.
     */
    private fun retryToPlay() {
        mPlayHandler.removeCallbacksAndMessages(null)
        PIPManager.getInstance().playLiveTV(mPipId, mServiceId, mPlayerCallback, mProgramChange)
        PIPManager.getInstance().setOnRetryToPlay(mOnRetryToPlay)
    }

    /**
     * Kotlin runs initializers and init blocks in declaration order. mPlayHandler is assigned only
     * in the init block below, so the first init block must not use it.
     */
    private var mLastPlayTime: Long = 0
    private val mPlayHandler: Handler

    init {
        val timeLooper = Looper.getMainLooper()
        // An arg2 outside the enum range skips the scramble check and plays directly. A non-NONE
        // type stops the slot id carried in the message, not the current mPipId.
        mPlayHandler = object : Handler(timeLooper) {
            override fun handleMessage(msg: Message) {
                val serviceId = msg.what
                val pipId = msg.arg1
                val scrambleType: PipScrambleType
                val scrambleTypeValues = PipScrambleType.values()
                if ((msg.arg2 >= 0) && (msg.arg2 < scrambleTypeValues.size)) {
                    scrambleType = scrambleTypeValues[msg.arg2]
                    processScramble(scrambleType)
                    if (PipScrambleType.NONE != scrambleType) {
                        PIPManager.getInstance().stop(pipId)
                        return
                    }
                }
                val pipManager = PIPManager.getInstance()
                pipManager.playLiveTV(pipId, serviceId, mPlayerCallback, mProgramChange)
                pipManager.setOnRetryToPlay(mOnRetryToPlay)
            }
        }
    }

    /**
     * Ordinals travel in Message.arg2 and are mapped back with values(), so the constant order
     * defines that encoding.
     */
    enum class PipScrambleType {
        NONE,
        ADULT,
        RATING,
        LICENSE,
        UHD,
        DELETE,
        AUDIO,
        VOD
    }

    companion object {
        private const val LOGD = "PIPLivePlayer"
        /**
         * Milliseconds. The value serves both as the minimum gap between immediate plays and as
         * the delay for deferred ones.
         */
        private const val MIN_PLAY_GAP = 500L
    }
}

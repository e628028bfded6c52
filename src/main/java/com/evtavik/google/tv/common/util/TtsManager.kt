/*
 * Wraps a TextToSpeech engine tied to MainActivity: it speaks lists of strings or string resources
 * as one queued batch and broadcasts a "cc_state" intent with an enable flag and volume around
 * that speech. init() must run first; otherwise playTts only logs and returns. The first item
 * flushes the queue and the rest are appended, with fixed utterance IDs marking the first and last
 * items. The progress listener sends the disable broadcast when the last item finishes or any item
 * fails. sendBroadCastTts drops repeats of the same enable value and posts the send to the main
 * thread.
 */
package com.evtavik.google.tv.common.util

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.AudioFocusManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.common.util.LogUtil.debug
import com.evtavik.google.tv.common.util.LogUtil.info
import java.util.Locale
import kotlin.jvm.JvmStatic

class TtsManager private constructor() {

    /**
     * Values sent in the intent's "enable" extra.
     */
    private val CC_ENABLE = 1
    private var CC_DISABLE = 0
    private var mTts: TextToSpeech? = null
    /**
     * Fixed utterance IDs let onDone tell the end of a batch from its middle items.
     */
    private val FIRST_WORD_KEY = "FIRST_WORD_KEY"
    private val LAST_WORD_KEY = "LAST_WORD_KEY"
    private var mMainActivity: MainActivity? = null
    private val ttsHandler = Handler(Looper.getMainLooper())
    /**
     * Starts at -1 so the first broadcast, whichever state it carries, is never suppressed.
     */
    private var mLastEnable = -1


    /**
     * Runs once the engine has bound; the listener and language are set only on SUCCESS, so after
     * a failed init no progress callbacks arrive.
     */
    private val mInitListener = TextToSpeech.OnInitListener { status ->
        if (status == TextToSpeech.SUCCESS) {
            mTts?.apply {
                this.setOnUtteranceProgressListener(mProgressListener)
                val result = this.setLanguage(Locale.KOREA)
                info(LOGD, "onInit() setLanguage KOREA: $result")
            }
        }
    }

    private val mProgressListener = object : UtteranceProgressListener() {
        override fun onStop(utteranceId: String, interrupted: Boolean) {
            super.onStop(utteranceId, interrupted)
            debug(LOGD, "UtteranceProgressListener onStop() utteranceId : $utteranceId | interrupted : $interrupted")
        }


        override fun onDone(utteranceId: String) {
            debug(LOGD, "UtteranceProgressListener onDone() | utteranceId : $utteranceId")
            // Middle items finish silently; only the last one ends the cc_state.
            if (LAST_WORD_KEY == utteranceId) {
                mMainActivity?.run {
                    val volume = AudioFocusManager.getInstance().streamVolume
                    sendBroadCastTts(CC_DISABLE, volume)
                }
            }
        }

        override fun onStart(utteranceId: String) {
            debug(LOGD, "UtteranceProgressListener onStart() | utteranceId : $utteranceId")
        }

        // An error on any item, not only the last, sends the disable broadcast.
        override fun onError(utteranceId: String) {
            debug(LOGD, "UtteranceProgressListener onError() utteranceId | $utteranceId")
            mMainActivity?.run {
                val volume = AudioFocusManager.getInstance().streamVolume
                sendBroadCastTts(CC_DISABLE, volume)
            }
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): TtsManager {
            return instance ?: synchronized(this) {
                instance ?: TtsManager().also { instance = it }
            }
        }

        private var instance: TtsManager? = null

        private const val LOGD = "TtsManager"

        @JvmStatic
        fun getUnUseProgramTts(): Boolean {
            val isHearing = STBAPIManager.getInstance().visionImpaired
            val uesEpg = STBAPIManager.getInstance().liveChannelInfo

            val isFullScreen = PlayerManager.getInstance(STBGlobal.getInstance().mainActivity)
                    .isFullScreen
            debug(
                LOGD,
                "unUseProgramTts() | isHearing : " + isHearing + " | uesEpg : " + uesEpg + " | isFullScreen : " + isFullScreen
            )
            // Returns true when either setting reads "0" or the player is not full screen.
            return ("0" == isHearing || "0" == uesEpg || !isFullScreen)
        }
    }

    /**
     * Only the first call with a non-null activity takes effect; later ones are ignored until
     * shutDownTts clears mTts.
     */
    fun init(mainActivity: MainActivity?) {
        info(LOGD, "init is called")
        if (mTts == null && mainActivity!=null) {
            mMainActivity = mainActivity
            mTts =  TextToSpeech(mainActivity, mInitListener)
        }
    }

    fun playTts(vararg resIds: Int) {
        if (resIds.isEmpty()) {
            debug(LOGD, "playTts resIds is Empty")
            return
        }

        // IDs of zero or less become empty strings, and every entry stays empty if no activity is
        // set.
        val ttsList = Array(resIds.size) { "" }
        for (i in ttsList.indices) {
            val resId: Int = resIds[i]
            mMainActivity?.run {
                ttsList[i] = if (resId > 0) this.getString(resId) else ""
            }
        }
        playTts(*ttsList)
    }

    fun playTts(vararg ttsList: String?) {
        if (mTts == null) {
            info(LOGD, "playTts() TTS is not supported")
            return
        }

        if (ttsList.isEmpty()) {
            info(LOGD, "playTts ttsList is Empty")
            return
        }

        mMainActivity?.run {
            // The enable broadcast fires only when nothing is playing yet, and the volume is
            // reduced to 1 or 0, while the disable broadcasts send the raw volume.
            if (!isSpeaking) {
                val volume = AudioFocusManager.getInstance().streamVolume
                sendBroadCastTts(CC_ENABLE, if (volume > 0) 1 else 0)
            }
        }

        val listSize = ttsList.size
        ttsList.forEachIndexed { index, it ->
            val text = getTtsText(it)
            // For three items: index 0 flushes with FIRST_WORD_KEY, index 1 queues with its own
            // text as ID, index 2 queues with LAST_WORD_KEY.
            val queueMode: Int = if (index == 0) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD
            val utteranceId: String = when (index) {
                // Checked before 0, so a single item gets LAST_WORD_KEY and its completion still
                // ends the cc_state.
                listSize - 1 -> LAST_WORD_KEY
                0 -> FIRST_WORD_KEY
                else -> text
            }

            val result = mTts!!.speak(text, queueMode, null, utteranceId)
            // A rejected last utterance gets no progress callback, so cc_state is turned off here.
            if (result == TextToSpeech.ERROR && index == listSize - 1) {
                sendBroadCastTts(CC_DISABLE, AudioFocusManager.getInstance().streamVolume)
            }

            debug(
                LOGD,
                "playTts() i : $index | ttsText : $text | queueMode : $queueMode | utteranceId : $utteranceId"
            )
        }
    }

    // Replaces symbols before speaking; "&" is read as "앤", the rest become spaces.
    private fun getTtsText(text: String?): String {
        val s = text ?: return ""

        val textArr = arrayOf(
            "(", ")", "[", "]", "{", "}", "<", ">", "*", "^",
            "%", "$", "@", "!", "&", ".", ",", "_", "?", "`"
        )
        var ttsText = s

        // Replacements run one symbol at a time, e.g. "A&B(1)" becomes "A&B 1)", then "A&B 1 ",
        // then "A앤B 1 ".
        for (i in 0..19) {
            val v = textArr[i]
            if (ttsText.indexOf(v) > -1) {
                ttsText =
                    if ("&" == v) ttsText.replace(v, "앤") else ttsText.replace(v, " ")
            }
        }

        return ttsText
    }

    fun shutDownTts() {
        debug(LOGD, "shutDownTts() call.")
        mTts?.run {
            this.stop()
            // Clearing mTts lets init() build a new engine and makes isSpeaking report false.
            this.shutdown()
            mTts = null
        }
    }

    fun stopTts() {
        mTts?.run {
            info(LOGD, "stopTts() call | isSpeaking : $isSpeaking")
            // stop() triggers onStop, which sends nothing, so the disable broadcast is sent here
            // when speech was active or when getUnUseProgramTts() is false.
            if (isSpeaking || !getUnUseProgramTts()) {
                val volume = AudioFocusManager.getInstance().streamVolume
                sendBroadCastTts(CC_DISABLE, volume)
            }
            this.stop()
        }
    }


    val isSpeaking: Boolean get() = if (mTts == null) false else mTts!!.isSpeaking

    fun sendBroadCastTts(enable: Int, volume: Int) {
        info(LOGD, "sendBroadCastTts() | enable : $enable | volume : $volume | mLastEnable : $mLastEnable")
        // The check ignores volume, so a new volume with the same enable value is never sent.
        if (mLastEnable == enable) {
            return
        }
        // Recorded before the posted send runs; if no activity is set then, the broadcast is lost
        // but the state still counts as sent.
        mLastEnable = enable

        // Posting keeps the send on the main thread whichever thread calls, including the progress
        // listener.
        ttsHandler.post {
            val intent = Intent("com.skbb.intent.action.AUDIO_EXTERNAL_EVENT_CONTROL")
            intent.putExtra("event", "cc_state")
            intent.putExtra("enable", enable)
            intent.putExtra("volume", volume)
            mMainActivity?.run {
                this.sendBroadcast(intent)
            }
        }
    }


    fun initCCVolume() {
        info(LOGD, "initCCVolume() call")
        val volume = AudioFocusManager.getInstance().streamVolume
        // Sends nothing if the last broadcast already carried CC_DISABLE.
        sendBroadCastTts(CC_DISABLE, volume)
    }

}

/*
 * Connects the set-top box to a separate ad app through its foreground service and package-scoped
 * broadcasts. Each outgoing request is an explicit broadcast, and replies arrive through a single
 * registered receiver that sorts them by action. Channel-list replies fill a set of ad-capable
 * service IDs. Agreement replies go to agreementReceiver. Ad-check replies become TOnAdResult
 * values for checkingAdReceiver or checkingAdSettingReceiver. `start()` must come before every
 * other call. `mSessionId`, together with a main-looper timeout handler, ties each ad check to at
 * most one result, whether that is the reply or a timeout skip.
 */
package com.evtavik.google.tv.tonad

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.STBGlobal

object TOnAdManager {
    const val isSupportedModel = true
    const val VALUE_TON_DISAGREE = 0
    const val VALUE_TON_AGREE = 1
    const val VALUE_TON_AGREE_NO_SELECT = 2

    private const val LOG_TAG = "TOnAdManager"

    private const val PACKAGE_NAME = "com.zapple.zap"
    private const val MAIN_CLASS_NAME = "com.zapple.zap.main.ZapMain"
    private const val ACTION_CHREQUEST = "skb.ton.CHREQUEST"
    private const val ACTION_CHRESPONSE = "skb.ton.CHRESPONSE"
    private const val ACTION_STBINFO = "skb.ton.STBINFO"
    private const val ACTION_ONOFF = "skb.ton.ONOFF"
    private const val ACTION_REQUESTAGREE = "skb.ton.REQUESTAGREE"
    private const val ACTION_SETAGREE = "skb.ton.SETAGREE"
    private const val ACTION_RESPONSEAGREE = "skb.ton.RESPONSEAGREE"
    private const val ACTION_ADREQUEST = "skb.ton.ADREQUEST"
    private const val ACTION_ADRESPONSE = "skb.ton.ADRESPONSE"
    private const val ACTION_ADRESULT = "skb.ton.ADRESULT"

    /**
     * Sent as seqNum by requestCheckingAdSetting. An ADRESPONSE carrying this seqNum while no ad
     * check is pending is routed to the setting path instead of the normal ad check.
     */
    private const val SETTING_SESSION_ID = 10001 // 셋팅시에 사용할 임의의 값
    /**
     * If no matching ADRESPONSE arrives within 100 ms of requestCheckingAd, the timeout handler
     * reports SkipAd for that session.
     */
    private const val CHECKING_AD_TIMEOUT = 100L // msec
    private const val EXTRA_INTEGER_SEQ_NUM = "seqNum"
    private const val EXTRA_INTEGER_COUNT = "count"
    private const val EXTRA_INTEGER_AGREE = "agree"
    private const val EXTRA_INTEGER_CH_SID = "chSID"
    private const val EXTRA_INTEGER_CH_TYPE = "chType"
    private const val EXTRA_INTEGER_RESULT = "result"
    private const val EXTRA_INTEGER_DURATION = "duration"
    private const val EXTRA_INTEGER_TID = "TID"
    private const val EXTRA_STRING_ARRAY_CH_LIST = "chList"
    private const val EXTRA_STRING_AGREE_TEXT = "agreeText"
    private const val EXTRA_STRING_ARRAY_FILE_LIST = "fileList"
    private const val EXTRA_STRING_WATERMARK = "watermark"
    private const val EXTRA_STRING_POST_NO = "PostNo"
    private const val EXTRA_STRING_MODEL = "model"
    private const val EXTRA_STRING_VERSION = "version"
    private const val EXTRA_STRING_ERROR = "error"
    private const val EXTRA_INTEGER_ENABLE = "enable"

    /**
     * These callbacks are set by callers and cleared by stop(), so they must be assigned again
     * after a later start().
     */
    var checkingAdReceiver: TOnAdCheckingAdReceiver? = null
    var agreementReceiver: TOnAdAgreementReceiver? = null
    var checkingAdSettingReceiver: TOnAdCheckingAdReceiver? = null

    /**
     * Every public method except start() returns early, or returns false, while this is false.
     */
    private var mStarted: Boolean = false
    /**
     * Stays null until the first channel-list reply arrives, and stop() resets it to null, so
     * hasAd answers false in those periods.
     */
    private var mChannelSet: Set<Int>? = null
    /**
     * Zero means no ad check is pending, and a positive value is the session awaiting a reply.
     * Both the timeout and the reply path reset it to 0 before reporting, so the first of the two
     * wins and the other is ignored.
     */
    private var mSessionId: Int = 0
    private val mCheckingAdTimeoutHandler = object: Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // 0보다 크면서 msg.arg1과 mSessionId가 같은 경우에만 processing
            if (0 < mSessionId && mSessionId == msg.arg1) {
                // The value is captured before clearing so the SkipAd result still carries the
                // session that timed out.
                var sessionId = mSessionId
                mSessionId = 0

                checkingAdReceiver?.onReceive(TOnAdResult.SkipAd(sessionId))
            }

            // 0보다 크면서 msg.arg1과 mSessionId가 다른 경우에는 무시
        }
    }

    private val mBroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            LogUtil.info(LOG_TAG, "onReceive: ${intent?.getAction()}")

            // With no intent there is no action to dispatch, so a null broadcast is only logged.
            if (intent == null) return

            when(intent.getAction()) {
                ACTION_CHRESPONSE -> {
                    onReceiveChannelList(intent)
                }
                ACTION_RESPONSEAGREE -> {
                    onReceiveAgreement(intent)
                }
                ACTION_ADRESPONSE -> {
                    var seqNum = intent.getIntExtra(EXTRA_INTEGER_SEQ_NUM, 0) //sequence : 이게 셋팅값인지 확인

                    LogUtil.debug(LOG_TAG, "mSeqNum : " + seqNum + ", mSessionId : " + mSessionId)
                    // Example: after requestCheckingAdSetting, mSessionId is 0 and a reply with
                    // seqNum 10001 goes to the setting handler. A reply with seqNum 7 while
                    // mSessionId is 7 goes to onReceiveCheckingAd.
                    if (mSessionId == 0 && seqNum == SETTING_SESSION_ID) {
                        onReceiveCheckingAdSetting(intent)
                    } else {
                        onReceiveCheckingAd(intent)
                    }
                }
            }
        }
    }

    fun start() {
        LogUtil.info(LOG_TAG, "start")

        // Launches the ad app's main component as a foreground service before listening for its
        // replies.
        val intent = Intent(Intent.ACTION_MAIN).setClassName(PACKAGE_NAME, MAIN_CLASS_NAME)
        STBGlobal.getInstance().startForegroundService(intent)

        // Only senders holding STBGlobal.PERMISSION_SEND_HOME_BROADCAST can deliver these three
        // reply actions. The receiver is exported so another app can reach it.
        STBGlobal.getInstance().registerReceiver(mBroadcastReceiver, IntentFilter().apply {
            addAction(ACTION_CHRESPONSE)
            addAction(ACTION_RESPONSEAGREE)
            addAction(ACTION_ADRESPONSE)
        }, STBGlobal.PERMISSION_SEND_HOME_BROADCAST, null, Context.RECEIVER_EXPORTED)

        mStarted = true
    }

    fun stop() {
        LogUtil.info(LOG_TAG, "stop")

		if (!mStarted) {
			LogUtil.info(LOG_TAG, "not yet started")
		    return
		}

        // Clearing the session and the callbacks first means a timeout or reply already queued on
        // the main looper finds no pending session and no listener.
        mStarted = false
        mSessionId = 0
        mChannelSet = null
        checkingAdReceiver = null
        agreementReceiver = null
        checkingAdSettingReceiver = null

        STBGlobal.getInstance().unregisterReceiver(mBroadcastReceiver)
        STBGlobal.getInstance().stopService(Intent(Intent.ACTION_MAIN).setClassName(PACKAGE_NAME, MAIN_CLASS_NAME))
        // Drops any pending ad-check timeout so it cannot fire after stop.
        mCheckingAdTimeoutHandler.removeCallbacksAndMessages(null)
    }

    fun sendStbInfo(postNo: String, model: String, version: String) {
        LogUtil.info(LOG_TAG, "sendStbInfo: [$postNo, $model, $version]")

		if (!mStarted) {
			LogUtil.info(LOG_TAG, "not yet started")
		    return
		}

        sendBroadcast(Intent(ACTION_STBINFO).apply {
            setPackage(PACKAGE_NAME)
            putExtra(EXTRA_STRING_POST_NO, postNo)
            putExtra(EXTRA_STRING_MODEL, model)
            putExtra(EXTRA_STRING_VERSION, version)
        })
    }

    fun sendOnOff(enable: Boolean) {
        LogUtil.info(LOG_TAG, "sendOnOff: [$enable]")

		if (!mStarted) {
			LogUtil.info(LOG_TAG, "not yet started")
		    return
		}

        sendBroadcast(Intent(ACTION_ONOFF).apply {
            setPackage(PACKAGE_NAME)
            putExtra(EXTRA_INTEGER_ENABLE, if (enable) 1 else 0)
        })
    }

    fun requestChannelList() {
        LogUtil.info(LOG_TAG, "requestChannelList")

		if (!mStarted) {
			LogUtil.info(LOG_TAG, "not yet started")
		    return
		}

        sendBroadcast(Intent(ACTION_CHREQUEST).apply {
            setPackage(PACKAGE_NAME)
        })
    }

    fun requestAgree() {
        LogUtil.info(LOG_TAG, "requestAgree")

		if (!mStarted) {
			LogUtil.info(LOG_TAG, "not yet started")
		    return
		}

        sendBroadcast(Intent(ACTION_REQUESTAGREE).apply {
            setPackage(PACKAGE_NAME)
        })
    }

    fun sendAgree(agree: Int) {
        LogUtil.info(LOG_TAG, "sendAgree: [$agree]")

		if (!mStarted) {
			LogUtil.info(LOG_TAG, "not yet started")
		    return
		}

        sendBroadcast(Intent(ACTION_SETAGREE).apply {
            setPackage(PACKAGE_NAME)
            putExtra(EXTRA_INTEGER_AGREE, agree)
        })
    }

    fun hasAd(serviceId: Int): Boolean {
		if (!mStarted) {
			LogUtil.info(LOG_TAG, "not yet started")
		    return false
		}

        // The answer is true only for service IDs listed in the most recent channel-list reply.
        return mChannelSet?.contains(serviceId) ?: false
    }

    fun requestCheckingAd(sessionId: Int, serviceId: Int, type: Int): Boolean {
        LogUtil.info(LOG_TAG, "requestCheckingAd: [$sessionId, $serviceId, $type]")

		if (!mStarted) {
			LogUtil.info(LOG_TAG, "not yet started")
		    return false
		}

        // Zero is reserved to mean "no pending check", and negative IDs are rejected too, so only
        // positive sessions can be tracked.
        if (sessionId <= 0) {
            LogUtil.info(LOG_TAG, "invalid sessionId")
            return false
        }

        // Any earlier session's timer is cancelled before the new one is armed. Example: session 5
        // then session 6 within 100 ms leaves only the timer for 6, and a late reply with seqNum 5
        // no longer matches mSessionId and is ignored.
        mCheckingAdTimeoutHandler.removeCallbacksAndMessages(null)
        mSessionId = sessionId
        mCheckingAdTimeoutHandler.sendMessageDelayed(mCheckingAdTimeoutHandler.obtainMessage().apply {
            arg1 = sessionId
        }, CHECKING_AD_TIMEOUT)

        // The session ID travels as seqNum so the reply can be matched back to this request in
        // onReceiveCheckingAd.
        sendBroadcast(Intent(ACTION_ADREQUEST).apply {
            setPackage(PACKAGE_NAME)

            putExtra(EXTRA_INTEGER_SEQ_NUM, sessionId)
            putExtra(EXTRA_INTEGER_CH_SID, serviceId)
            putExtra(EXTRA_INTEGER_CH_TYPE, type)
        })

		return true
    }


    fun requestCheckingAdSetting() : Boolean {
        LogUtil.info(LOG_TAG, "requestCheckingAd Setting called")
        if (!mStarted) {
            LogUtil.info(LOG_TAG, "not yet started")
            return false
        }
        // Resetting the session makes any armed timeout a no-op and lets the reply with
        // SETTING_SESSION_ID pass the routing check in the receiver.
        mSessionId = 0

        sendBroadcast(Intent(ACTION_ADREQUEST).apply {
            setPackage(PACKAGE_NAME)

            putExtra(EXTRA_INTEGER_SEQ_NUM, SETTING_SESSION_ID)
            // 셋팅 요청이므로 채널 SID와 타입 값은 응답 매칭에 쓰이지 않는다.
            putExtra(EXTRA_INTEGER_CH_SID, 0)  // 셋팅정보 응답을 받기 위해서 의미없는 값들 사용.
            putExtra(EXTRA_INTEGER_CH_TYPE, 0)
        })

        return true
    }

    fun sendChannelInfoWithoutAd(serviceId: Int, type: Int) {
        LogUtil.info(LOG_TAG, "sendChannelInfoWithoutAd: [$serviceId, $type]")

        if (!mStarted) {
            LogUtil.info(LOG_TAG, "not yet started")
            return
        }

        // Cancels any pending check without reporting a result, so the current checkingAdReceiver
        // gets no SkipAd for that session.
        mCheckingAdTimeoutHandler.removeCallbacksAndMessages(null)
        mSessionId = 0

        sendBroadcast(Intent(ACTION_ADREQUEST).apply {
            setPackage(PACKAGE_NAME)

            // A seqNum of 0 can never match a pending session, because matching requires
            // mSessionId to be positive.
            putExtra(EXTRA_INTEGER_SEQ_NUM, 0)
            putExtra(EXTRA_INTEGER_CH_SID, serviceId)
            putExtra(EXTRA_INTEGER_CH_TYPE, type)
        })
    }

    // result on trigger and duration
    @JvmOverloads
    fun sendResult(tID: Int, result: Int, duration: Int, error: String? = null) {
        LogUtil.info(LOG_TAG, "sendResult: [$tID, $result, $duration, $error]")

        if (!mStarted) {
            LogUtil.info(LOG_TAG, "not yet started")
            return
        }

        sendBroadcast(Intent(ACTION_ADRESULT).apply {
            setPackage(PACKAGE_NAME)

            putExtra(EXTRA_INTEGER_TID, tID)
            putExtra(EXTRA_INTEGER_RESULT, result)
            putExtra(EXTRA_INTEGER_DURATION, duration)
            // The error extra is attached only when a message is given, so the receiving app sees
            // it as absent rather than null.
            error?.let {
                putExtra(EXTRA_STRING_ERROR, it)
            }
        })
    }

    private fun onReceiveChannelList(intent: Intent) {
        var count = intent.getIntExtra(EXTRA_INTEGER_COUNT, 0)
        var chList = intent.getStringArrayExtra(EXTRA_STRING_ARRAY_CH_LIST)

        LogUtil.info(LOG_TAG, "count: $count, ${chList?.size ?: 0}")

        // Entries that do not parse as integers are dropped. Duplicates collapse in the set, so
        // its size can be smaller than count or chList.size.
        mChannelSet = chList?.mapNotNull {
            it.toIntOrNull()
        }?.toSet()
    }

    private fun onReceiveAgreement(intent: Intent) {
        // A reply without the agree extra is passed on as -1.
        val result = intent.getIntExtra(EXTRA_INTEGER_AGREE, -1)

        LogUtil.info(LOG_TAG, "result: $result")

        agreementReceiver?.onReceive(result)
    }

    private fun onReceiveCheckingAd(intent: Intent) {
        // Replies whose seqNum differs from the pending session, or that arrive when nothing is
        // pending, produce no callback at all.
        if (0 < mSessionId &&
            mSessionId == intent.getIntExtra(EXTRA_INTEGER_SEQ_NUM, 0)) {
            var sessionId = mSessionId
            mSessionId = 0

            // The reply has won over the timeout, so the timer is cancelled to keep the session
            // from also producing a SkipAd.
            mCheckingAdTimeoutHandler.removeCallbacksAndMessages(null)

            // Result 1 gives PlayAd only when at least one file entry parses. Result 2 gives
            // ShowPopup. Every other result, and a result of 1 with a missing or fully malformed
            // file list, falls through to SkipAd below.
            when (intent.getIntExtra(EXTRA_INTEGER_RESULT, 0)) {
                // play ad
                1 -> {
                    var fileList = intent.getStringArrayExtra(EXTRA_STRING_ARRAY_FILE_LIST)
                    var duration = intent.getIntExtra(EXTRA_INTEGER_DURATION, -1)
                    var watermark = intent.getStringExtra(EXTRA_STRING_WATERMARK)

                    LogUtil.info(LOG_TAG, "file list: " + fileList.contentToString())
                    LogUtil.info(LOG_TAG, "duration: " + duration + ", watermark: " + watermark)

                    convertVideoList(fileList)?.also {
                        if (0 < it.size) {
                            checkingAdReceiver?.onReceive(TOnAdResult.PlayAd(
                                sessionId = sessionId,
                                videoInfoList = it,
                                duration = duration,
                                watermarkFilePath = watermark
                            ))
                            // This return skips the SkipAd fallback, so exactly one result is
                            // reported for the session.
                            return
                        }
                    }
                }
                // show popup
                2 -> {
                    checkingAdReceiver?.onReceive(TOnAdResult.ShowPopup(
                        sessionId = sessionId,
                        agreeText = intent.getStringExtra(EXTRA_STRING_AGREE_TEXT)
                    ))
                    return
                }
            }

            checkingAdReceiver?.onReceive(TOnAdResult.SkipAd(sessionId))
        }
    }

    private fun onReceiveCheckingAdSetting(intent: Intent) {
        // This takes the seqNum from the reply, which the routing check guarantees is
        // SETTING_SESSION_ID.
        var sessionId = intent.getIntExtra(EXTRA_INTEGER_SEQ_NUM, 0)
        mSessionId = 0

        val result = intent.getIntExtra(EXTRA_INTEGER_RESULT, 0)
        val agreeText = intent.getStringExtra(EXTRA_STRING_AGREE_TEXT)

        LogUtil.info(LOG_TAG, "onReceiveCheckingAdSetting EXTRA_INTEGER_RESULT : $result , EXTRA_STRING_AGREE_TEXT : $agreeText")

        // 셋팅 응답은 result 2일 때만 팝업으로 전달하고, result 1을 포함한 나머지는 모두 SkipAd로 처리한다.
        when (result) {
            // Setting 할 경우 광고 플레이 없고, ShowPopup만 반응
            2 -> {
                checkingAdSettingReceiver?.onReceive(TOnAdResult.ShowPopup(
                    sessionId = sessionId,
                    agreeText = agreeText
                ))
                return
            }
            else -> {
                checkingAdSettingReceiver?.onReceive(TOnAdResult.SkipAd(sessionId))
                return
            }
        }
    }

    private fun sendBroadcast(intent: Intent) {
        STBGlobal.getInstance().sendBroadcast(intent)
    }

    private fun convertVideoList(infoList: Array<String>?): List<TOnAdVideoInfo>? {
        // Each entry is split on '&' into exactly path, duration and TID. Entries that do not
        // split into three parts become null and are removed by filterNotNull, so a path that
        // itself contains '&' is dropped.
        return infoList?.map { info ->
            /*
            file path&duration=[num]&TID=[num]
            file://storage/011A-1DF4/ton/phase2.mp4&duration=40&TID=0
            */
            info.split("&").let {
                if (it.size == 3) {
                    val path = it.get(0)
                    val duration = it.get(1)
                    val tID = it.get(2)

                    TOnAdVideoInfo(
                        filePath = path,
                        duration = if (9 < duration.length && duration.startsWith("duration=")) {
                            duration.substring("duration=".length, duration.length)
                        } else {
                            null
                        }?.toIntOrNull() ?: -1,
                        tid = if (4 < tID.length && tID.startsWith("TID=")) {
                            tID.substring("TID=".length, tID.length)
                        } else {
                            null
                        }?.toIntOrNull() ?: -1
                    )
                } else {
                    null
                }
            }
        }?.filterNotNull()
    }
}

/*
 * Receives ACTION_VIEW broadcasts whose URI uses the SCHEME scheme and routes each one by its URI
 * host to channel tuning, UI commands, the home key, toasts, TV app launch, key events, program
 * reservation or purchase. register attaches the receiver to the owning MainActivity and
 * unregister detaches it. Most handlers pass work to the activity as bundles, either at once
 * through processBundle or queued through addWaitProcessBundle; PlayerManager flags are set first
 * to change how the queued play request is handled. The reservation path replaces the requested
 * title and times with a matching schedule entry when one is found. The purchase path registers a
 * listener whose callback clears the popups, resets the purchase flag and reports the result back
 * to the calling package.
 */
package com.evtavik.google.tv.external

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.btv.framework.navigator.program.AVProgramList
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.CommandBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.PlayBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.WindowUtil
import com.evtavik.google.tv.controller.KeyEventObservable
import com.evtavik.google.tv.controller.UIControlManager
import com.evtavik.google.tv.global.KidszoneManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.interfaces.PaymentInterfaceManager
import com.evtavik.google.tv.interfaces.ReceiveInterfaceManager
import com.evtavik.google.tv.interfaces.SendInterfaceManager
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext315
import com.evtavik.google.tv.main.LiveTvChannelManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.nlu.agreement.NLUAgreeWindow
import com.evtavik.google.tv.player.LivePlayer
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.google.tv.server.config.ServerGlobal
import com.evtavik.google.tv.server.nsrvs.SSMReservationItem
import com.evtavik.google.tv.tvapp.TvAppManager
import com.evtavik.google.tv.tvapp.data.AppLaunchItem
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONObject

// External Deeplink Handle
class ExternalHandleReceiver(private val mActivity: MainActivity) : BroadcastReceiver() {
    /**
     * Host names, query keys and literal values matched against incoming URIs. Every match is a
     * case-sensitive string equality, so "Channel" or "UP" matches nothing.
     */
    companion object {
        private const val LOGD = "ExternalHandleReceiver"

        private const val SCHEME = "skbhome"

        // 1. channel
        private const val HOST_CHANNEL = "channel"

        /**
         * onChannel checks the four literals first. Any other value goes through
         * AndroidUtil.getIntValue with a default of -1 for the channel lookup, but the raw string
         * is what goes into the play bundle.
         */
        private const val KEY_CHANNEL_NO = "channel_no" // / 채널 번호, 리터럴이면 (last/up/down/fav)
        /**
         * Shared by the channel and reservation hosts. In a reservation it fills
         * SSMReservationItem.serviceID rather than a channel ID field.
         */
        private const val KEY_CHANNEL_ID =
            "channel_id" // / 채널아이디, 채널번호가 없이 왔을시 채널아이디로 채널 플레이
        private const val KEY_CHANNEL_NAME =
            "channel_name" // / 채널 네임값, 채널번호가 없이 왔을시 채널네임 비교해서 채널 플레이
        /**
         * Read only when the channel is resolved by name. onChannelName copies it into the play
         * bundle only when it is non-empty.
         */
        private const val KEY_CONTROL_TYPE =
            "control_type" // /NLU 처럼 속성값 사용하여 타 서버에서 취득한 값을 자사 광고/과금 Controller ID로 구분하여 처리 필요 시 사용

        private const val LAST_CHANNEL = "last" // 마지막(최근에 본) TV 실행
        private const val CHANNEL_UP = "up" // 다음(채널번호 업) TV 실행
        private const val CHANNEL_DOWN = "down" // 이전(채널번호 다운) TV 실행
        private const val FAV_CHANNEL = "fav" // 선호 채널

        // 2. /command
        private const val HOST_COMMAND = "command"
        /**
         * Shared by the command host and the tvapp host. Under tvapp only COM_LAUNCH is acted on.
         */
        private const val KEY_COMMAND = "com"
        private const val COM_EXIT = "exit" // / 종료 확인 팝업
        private const val COM_EMERGENCY_EXIT = "emergency_exit" // / 간편 종료
        private const val COM_MENU = "menu" // / 홈 화면 메뉴
        private const val COM_EPG = "epg" // EPG 화면
        private const val COM_HOT_MOVIE = "hot_movie" // 오늘의 핫 무비(VOD)
        private const val COM_HOT_TV = "hot_tv" // 인기 채널
        private const val COM_HOT_SHOPPING = "hot_shopping" // 쇼핑
        private const val COM_MULTIVIEW = "multiview" // 멀티뷰
        private const val COM_SENIOR_GALLERY = "senior_gallery" // 시니어 설정 화면
        private const val COM_KIDS_EXIT_STATE = "kids_exit_state" // 키즈존에서 NLU 를 통해 종료시그널을 받은 경우
        private const val COM_KEEP_VODCHANNEL = "keep_vodchannel" // VOD로 진입한 이력이 있다면 유지한다
        /**
         * onCommand has no branch for this value. It takes effect only under HOST_TVAPP.
         */
        private const val COM_LAUNCH = "launch" // 앱 실행

        // 3. /home_key
        private const val HOST_HOME_KEY = "home_key"

        // 4-1. /toast
        private const val HOST_TOAST = "toast"
        /**
         * Unlike the other keys, this one is read from the intent extras, not from the URI query.
         */
        private const val KEY_TOAST_STR = "TOAST_STR"

        // 4-2 / tvapp
        private const val HOST_TVAPP = "tvapp"

        // 5. /reservation
        private const val HOST_RESERVATION = "reservation"
        private const val KEY_PROGRAM_NAME = "program_name"
        /**
         * Start and end are epoch milliseconds. onReceive truncates both to whole seconds before
         * using them.
         */
        private const val KEY_L_START_TIME = "l_start_time"
        private const val KEY_L_END_TIME = "l_end_time"

        // 6. /keyevent
        private const val HOST_KEYEVENT = "keyevent"
        /**
         * A missing keycode reaches onKeyEvent as 0, the default passed to getIntValue.
         */
        private const val KEY_KEYCODE = "keycode"

        // 7. /purchase
        private const val HOST_PURCHASE = "purchase"

        /**
         * Read for every host, but only the channel paths use it: it decides whether the activity
         * is brought forward and whether kids zone playback is started.
         */
        private const val KEY_FROM = "from"
        private const val FROM_ZEMKIDS = "zemkids"
        private const val FROM_SENIOR = "senior"

        // 8. coplaunchapp
        private const val KEY_PACKAGE = "package"
        /**
         * Consulted only in playLive. There, FROM_ZEMEXPLORE combined with entry_from FROM_ZEMKIDS
         * is handled the same way as a request coming directly from kids mode.
         */
        private const val KEY_ENTRY_FROM = "entry_from"
        private const val FROM_ZEMEXPLORE = "zemexplore"

        /**
         * The tvapp launch fills both the package name and the vassId of the AppLaunchItem from
         * this one parameter.
         */
        private const val KEY_VASSID = "vassid"

        /**
         * Extra key of a Bundle that is forwarded unchanged to the launched TV app.
         */
        private const val DATA_JSON_DATA = "DATA_JSON_DATA"

        // 키즈 채널 강제 재생 여부 키값
        private const val FORCE_ZEMKIDS = "force_zemkids"
    }

    init {
        LogUtil.debug(LOGD, "ExternalHandleReceiver()")
    }

    /**
     * The filter matches only the action and the data scheme, so every host under the scheme
     * reaches onReceive, which does the host filtering. The receiver is registered on mActivity,
     * so unregister must be called on the same activity.
     */
    fun register() {
        LogUtil.debug(LOGD, "register() $mActivity")
        val intentFilter = IntentFilter(Intent.ACTION_VIEW)
        intentFilter.addDataScheme(SCHEME)
        mActivity.registerReceiver(this, intentFilter)
    }

    /**
     * If the receiver is not currently registered, the platform throws. That exception is caught
     * and printed, so calling this twice or before register does no harm beyond the log.
     */
    fun unregister() {
        LogUtil.debug(LOGD, "unregister() ")
        try {
            mActivity.unregisterReceiver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The if/else chain compares the host against each HOST_ constant. A null or unknown host
     * falls through every branch and is only logged. A URI with no data returns before any work.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val uriData = intent.data
        if (uriData == null) {
            LogUtil.debug(LOGD, "uriData is null")
            return
        }

        LogUtil.debug(LOGD, "onReceive() uriData : $uriData")
        val host: String? = uriData.host
        val from = uriData.getQueryParameter(KEY_FROM)
        LogUtil.debug(LOGD, "onReceive() host : $host, from : $from")
        // Requests from kids or senior mode are not brought forward here. onChannelId,
        // onChannelName and playLive bring the activity forward for kids-mode requests, and no
        // step on these paths does so for senior mode.
        if (HOST_CHANNEL == host) {
            // 1. channel
            // "zemkids" == from 키즈에서 넘어온 시그널
            // "senior" == from 시니어모드에서 넘어온 시그널
            if (FROM_ZEMKIDS != from && FROM_SENIOR != from) {
                STBGlobal.getInstance().bringToFrontMainActivity()
            }

            var strChannelNo = uriData.getQueryParameter(KEY_CHANNEL_NO) // 번호
            val strChannelID = uriData.getQueryParameter(KEY_CHANNEL_ID) // ID
            val strChannelName = uriData.getQueryParameter(KEY_CHANNEL_NAME) // 채널명
            val strForceZemkids = uriData.getQueryParameter(FORCE_ZEMKIDS)
            val strEntryFrom = uriData.getQueryParameter(KEY_ENTRY_FROM)

            // channel uri 우선 순위
            // 0. channel_no(number) > channel_id > channel_name
            // 1. channel number
            if (!TextUtils.isEmpty(strChannelNo)) {
                // Only the first non-empty identifier is used. For example,
                // channel_no=11&channel_id=500 tunes channel 11 and ignores the id.
                // TextUtils.isEmpty is true for both null and "", so channel_no= with no value
                // falls through to channel_id.
                onChannel(
                    strChannelNo.toString(),
                    from,
                    strForceZemkids,
                    strEntryFrom
                )
                return
            }

            // 2. channel id
            if (!TextUtils.isEmpty(strChannelID)) {
                onChannelId(strChannelID.toString(), from)
                return
            }

            // 3. channel name
            // "control_type" / NLU 처럼 속성값 사용하여 타 서버에서 취득한 값을 자사 광고/과금
            // Controller ID로 구분하여 처리 필요 시 사용
            if (!TextUtils.isEmpty(strChannelName)) {
                // The control type is read only on the name path, because only onChannelName puts
                // it into the play bundle.
                val strControlType = uriData.getQueryParameter(KEY_CONTROL_TYPE)
                onChannelName(strChannelName.toString(), strControlType, from)
                return
            }

            // 0. error
            LogUtil.debug(
                LOGD,
                "onReceive() HOST_CHANNEL. channel_no or channel_id is not valid"
            )
        } else if (HOST_COMMAND == host) {
            // 2. /command
            val command = uriData.getQueryParameter(KEY_COMMAND)
            // If com is missing, toString turns the null into the text "null". That matches no
            // command, so onCommand only resets the external-exit flag.
            onCommand(command.toString())
            return
        } else if (HOST_HOME_KEY == host) {
            // 3. /home_key
            checkPreVodChannel()

            // PlayerManager.checkPreVodChannel runs before the activity comes forward. The home
            // request is then handed to KidszoneManager.processExitKidszone as a command bundle
            // with the menu toggle turned off, so leaving kids zone and the home transition are
            // done by that one call.
            STBGlobal.getInstance().bringToFrontMainActivity()

            val bundle = com.evtavik.google.tv.bundle.CommandBundle(com.evtavik.google.tv.bundle.CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_N_HOME_TOOGLE)
            bundle.putBoolean("DATA_BOOLEAN_TOGGLE_MENU", false)
            KidszoneManager.getInstance().processExitKidszone(bundle)
        } else if (HOST_TOAST == host) {
            // 4-1. /toast
            val strToast = intent.getStringExtra(KEY_TOAST_STR)
            // The toast text comes from the extra KEY_TOAST_STR and may be null if the sender left
            // it out.
            AndroidUtil.showToast(mActivity, strToast)
        } else if (HOST_TVAPP == host) {
            // 4-2. /tvapp
            val command = uriData.getQueryParameter(KEY_COMMAND)
            // Any other command under this host is ignored, with nothing logged.
            if (COM_LAUNCH == command) {
                val item = AppLaunchItem()
                item.packageName = uriData.getQueryParameter(KEY_VASSID)
                item.vassId = uriData.getQueryParameter(KEY_VASSID)
                item.bundle = intent.getBundleExtra(DATA_JSON_DATA)
                item.isDirect = true
                // The launch item carries the extras Bundle stored under DATA_JSON_DATA, which is
                // null when the sender did not attach one.
                TvAppManager.getInstance(mActivity).launchTvApp(item)
            }
        } else if (HOST_KEYEVENT == host) {
            // 6. /keyevent
            val keycode = AndroidUtil.getIntValue(
                uriData.getQueryParameter(KEY_KEYCODE),
                0
            )
            // The raw key code is forwarded unchanged to LiveTvChannelManager through onKeyEvent.
            onKeyEvent(keycode)
        } else if (HOST_RESERVATION == host) {
            // 5. /reservation
            // 스케쥴링 시간이 전부 소수점 3자리까지 내려온다. 소수점 3자리 잘라야 나중에 같은 프로그램이 맞다.
            val item = SSMReservationItem()
            item.serviceID = uriData.getQueryParameter(KEY_CHANNEL_ID)
            item.channelNo = uriData.getQueryParameter(KEY_CHANNEL_NO)
            item.channelName = uriData.getQueryParameter(KEY_CHANNEL_NAME)
            item.programName = uriData.getQueryParameter(KEY_PROGRAM_NAME)
            // Integer division drops the milliseconds. For example, 1700000123456 / 1000 * 1000 =
            // 1700000123000. With whole seconds, a later comparison against the same program
            // matches.
            item.lStartTime =
                AndroidUtil.getLongValue(uriData.getQueryParameter(KEY_L_START_TIME)) / 1000L * 1000L
            item.lEndTime =
                AndroidUtil.getLongValue(uriData.getQueryParameter(KEY_L_END_TIME)) / 1000L * 1000L

            // Both values are checked for being numeric. If both are valid, the channel number
            // wins and the service ID is overwritten from the channel found. If neither is valid,
            // the reservation fails with an error toast.
            val isNumEffect: Boolean = AndroidUtil.checkNumberValue(item.channelNo)
            val isIdEffect: Boolean =
                AndroidUtil.checkNumberValue(item.serviceID)

            // check channel info
            var isError = false
            if (isNumEffect || isIdEffect) {
                // 채널번호 우선, 없으면 서비스아이디로 체크
                val channelNo = AndroidUtil.getIntValue(item.channelNo, -1)
                val serviceID = AndroidUtil.getIntValue(item.serviceID, -1)
                var info: AVDvbService? = null
                info = if (isNumEffect) {
                    // The number and the service ID are parsed again with -1 as the fallback. The
                    // isNumEffect and isIdEffect checks above have already filtered out
                    // non-numeric values.
                    TVSManager.getInstance().getChannelInfo(channelNo)
                } else {
                    TVSManager.getInstance().getChannelInfoByServiceId(serviceID)
                }

                if (info != null) {
                    // 스케줄 타이틀 정리. 편성표에서 찾으면 바꿔준다
                    // 찾지 못한 경우 입력한 데로 예약한다

                    // channel id/no 를 채널 정보에 맞춰준다
                    if (isNumEffect) {
                        // Whichever identifier was not used for the lookup is filled from the
                        // channel found. The item then carries a channel number and a service ID
                        // for the same channel. Appending "" makes the value a String.
                        item.serviceID = info.getSid().toString() + ""
                    } else {
                        item.channelNo = info.getCh().toString() + ""
                    }

                    // time info
                    val compareStartTime = item.lStartTime
                    // The schedule query covers the requested start time plus or minus 5 minutes
                    // (300000 ms). For a 20:00:00 start, it queries 19:55:00 to 20:05:00.
                    val compareEndTime = compareStartTime + 5 * 60 * 1000L
                    val findStartTime = item.lStartTime - 5 * 60 * 1000L

                    // action
                    val programList: AVProgramList =
                        TVSManager.getInstance().getMultiChannelProgramListByTime(
                            item.serviceID,
                            Date(findStartTime), Date(compareEndTime)
                        )
                    // If the list is not ready, or no programs come back, the item keeps the title
                    // and times given in the URI and is still reserved.
                    if (programList.isReady()) {
                        val programsList = programList.getAVProgramsList()
                        if (!AndroidUtil.isListEmpty(programsList)) {
                            // The query names a single service ID, so only the first AVPrograms
                            // entry is examined.
                            val programs: com.evtavik.btv.framework.navigator.program.AVPrograms =
                                programsList[0]
                            if (!AndroidUtil.isListEmpty(programs.getAVProgramList())) {
                                // 시작 시각이 일치하는걸 우선 채택한다
                                var bestFirstFitItem: SSMReservationItem? = null
                                var basicFitItem: SSMReservationItem? = null
                                // A program whose start falls in the same minute as the request
                                // wins and ends the loop. Otherwise, the first program that starts
                                // inside the window is kept as a fallback, and later in-window
                                // programs do not replace it.
                                for (program in programs.getAVProgramList()) {
                                    // check
                                    if (null == program.getStartDate() ||
                                        null == program.getEndDate()
                                    ) {
                                        // Programs without a start or end date cannot be compared,
                                        // so they are skipped.
                                        continue
                                    }
                                    val programStartTime: Long =
                                        program.getStartDate().getTime()
                                    val programEndTime: Long =
                                        program.getEndDate().getTime()

                                    // best 우선 값 비교
                                    // 시작 시각이 분 단위까지 같은 프로그램
                                    try {
                                        // Both times are formatted to minute precision in the
                                        // device's default time zone. For example, a 20:00:30
                                        // request matches a program starting at 20:00:00, but
                                        // 20:01:00 does not. A new formatter is created on every
                                        // loop pass.
                                        val formatter =
                                            SimpleDateFormat("yyMMddHHmm")
                                        val strItemStartTime = formatter.format(Date(item.lStartTime))
                                        val strProgmStartTime =
                                            formatter.format(Date(programStartTime))
                                        if (strItemStartTime == strProgmStartTime) {
                                            LogUtil.debug(
                                                LOGD,
                                                "onReceive() name : ${program.getName()} | start : $programStartTime | end : $programEndTime"
                                            )
                                            bestFirstFitItem = SSMReservationItem()
                                            bestFirstFitItem.programName = program.getName()
                                            bestFirstFitItem.lStartTime = programStartTime
                                            bestFirstFitItem.lEndTime = programEndTime
                                            break
                                        }
                                    } catch (e: Exception) {
                                    }

                                    // basic
                                    // 예약시간의 5분 앞뒤로 시작 시간이 있어야 한다
                                    if (null == bestFirstFitItem && null == basicFitItem) {
                                        // Both bounds are inclusive. With a 20:00 request, a
                                        // program starting at 19:55:00 qualifies and one starting
                                        // at 20:05:01 does not.
                                        val bFirstWithinRange =
                                            findStartTime <= programStartTime && compareEndTime >= programStartTime
                                        if (bFirstWithinRange) {
                                            LogUtil.debug(
                                                LOGD,
                                                "onReceive() name : ${program.getName()} | start : $programStartTime | end : $programEndTime"
                                            )
                                            basicFitItem = SSMReservationItem()
                                            basicFitItem.programName = program.getName()
                                            basicFitItem.lStartTime = programStartTime
                                            basicFitItem.lEndTime = programEndTime
                                            continue
                                        }
                                    }
                                }

                                // 객체정리
                                if (null != bestFirstFitItem) {
                                    // The exact-minute match takes priority over the window match.
                                    // If neither was found, the URI values stay as they are.
                                    item.programName = bestFirstFitItem.programName
                                    item.lStartTime = bestFirstFitItem.lStartTime
                                    item.lEndTime = bestFirstFitItem.lEndTime
                                } else if (null != basicFitItem) {
                                    item.programName = basicFitItem.programName
                                    item.lStartTime = basicFitItem.lStartTime
                                    item.lEndTime = basicFitItem.lEndTime
                                }
                            }
                        }
                    }
                } else {
                    // 채널 정보를 찾을 수 없다
                    isError = true
                }
            } else {
                // 2개 다 안온다
                isError = true
            }

            if (isError) { // 프로그램 예약시 채널을 찾을 수 없는 경우 처리
                // The failure toast is titled from the item as built from the URI, because no
                // channel was resolved to correct it.
                val errorStrTitle = mActivity.getReservationTitle(item)
                AndroidUtil.showErrorToastDescMainSub(
                    mActivity, errorStrTitle,
                    mActivity.getString(R.string.live_tv_reservation_failed)
                )
            } else {
                // Reached only when a channel was found. The item holds the corrected identifiers
                // and, if the schedule had a match, the program's title and times.
                mActivity.reserveForNative(item, false, true)
            }

            LogUtil.debug(LOGD, "onReceive() Reservation | isNumEffect : $isNumEffect")
        } else if (HOST_PURCHASE == host) {
            // 7. /purchase
            LogUtil.info(LOGD, "onReceive HOST_PURCHASE")

            // All purchase inputs come from extras, not from the URI query. "parameters" is JSON
            // text that is parsed into a JSONObject only when present.
            val packageName = intent.getStringExtra("packageName")
            val jsonParam = intent.getStringExtra("parameters")
            val jsonObject = jsonParam?.let { JSONObject(it) }
            val ignoreLaunchApp = intent.getBooleanExtra("ignoreLaunchApp", false)

            // Web visibility is captured before the request is sent. The callback later uses it to
            // decide whether to clear the PAYMENT_WEB fragment.
            val bWebViewVisible = SendInterfaceManager.getInstance().isWebVisible()

            LogUtil.info(LOGD, "onReceive HOST_PURCHASE jsonObject: " + jsonObject)
            // Without a package name, the handler returns without any result broadcast or app
            // launch. Missing parameters, by contrast, are reported as "fail".
            if (packageName.isNullOrEmpty()) {
                LogUtil.info(LOGD, "onReceive HOST_PURCHASE packageName is empty")
                return
            }

            if (jsonObject == null) {
                LogUtil.info(LOGD, "onReceive HOST_PURCHASE jsonObject is null")
                sendResult(packageName, "fail", ignoreLaunchApp)
                return
            }

            // The purchase flag stays true until the listener fires. No other step shown here
            // resets it.
            STBGlobal.getInstance().setRequestPurchase(true)

            // The listener runs when the payment interface answers and unregisters itself by the
            // interfaceID it receives. The closure keeps packageName, ignoreLaunchApp and
            // bWebViewVisible from this request.
            val listener = ReceiveInterfaceManager.ReceiveInterfaceListener { interfaceID, data ->
                LogUtil.info(LOGD, "onReceive ReceiveInterfaceListener")

                STBGlobal.getInstance().setRequestPurchase(false)

                PaymentInterfaceManager.getInstance()
                    .unregisterReceiveInterfaceListener(interfaceID)

                // show dummy
                val bundle = TransitionBundle(TransitionBundle.eFragmentType.POPUP_DUMMY)
                // A dummy popup is shown again and cleared 500 ms later through a
                // FRAGMENT_CLEAR_TYPE command naming POPUP_DUMMY.
                mActivity.processBundle(bundle)
                Handler(Looper.getMainLooper()).postDelayed({
                    val bundle1 = CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE)
                    bundle1.putObject(
                        "DATA_OBJECT_FRAGMENT_TYPE",
                        TransitionBundle.eFragmentType.POPUP_DUMMY
                    )
                    mActivity.processBundle(bundle1)
                }, 500)

                // The payment web fragment is cleared only if the web view was not visible when
                // the request started.
                if (!bWebViewVisible) {
                    hidePayment()
                }

                // Only interface 315 produces a result. Callbacks for any other interfaceID still
                // clear the flag and the popups but report nothing to the caller.
                if (interfaceID == 315) {
                    if (data is ReceiveIfNext315.IF315Info) {
                        LogUtil.info(LOGD, "onReceive ReceiveSTBV5IF315 ReceiveInterfaceListener result: " + data.result)
                        val result = data.result
                        // A result of "exit" goes to mActivity.checkPaymentCancel instead of being
                        // sent back. Every other result is broadcast and passed to the caller's
                        // package.
                        if ("exit" == result) {
                            mActivity.checkPaymentCancel()
                        } else {
                            sendResult(packageName, data.result, ignoreLaunchApp)
                        }
                    } else {
                        // A 315 callback whose data is not IF315Info is reported as "fail".
                        sendResult(packageName, "fail", ignoreLaunchApp)
                    }
                }
            }

            // show dummy
            val bundle = TransitionBundle(TransitionBundle.eFragmentType.POPUP_DUMMY)
            // The dummy popup is shown before the request is sent. After 2000 ms it is cleared
            // only if it still exists, since the listener may already have removed it.
            mActivity.processBundle(bundle)
            Handler(Looper.getMainLooper()).postDelayed({
                // hide dummy
                if (UIControlManager.getInstance(mActivity).isExistFragment(TransitionBundle.eFragmentType.POPUP_DUMMY)) {
                    val bundle1 = CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE)
                    bundle1.putObject(
                        "DATA_OBJECT_FRAGMENT_TYPE",
                        TransitionBundle.eFragmentType.POPUP_DUMMY
                    )
                    mActivity.processBundle(bundle1)
                }
            }, 2000)

            // send
            PaymentInterfaceManager.getInstance().sendRequestPurchase(jsonObject, listener)

            // The activity is brought forward after the request has been sent, for every caller.
            STBGlobal.getInstance().bringToFrontMainActivity()
        }
    }

    /**
     * Clears the PAYMENT_WEB fragment, either at once or on the main looper after delayTime ms.
     * Both calls shown here use the defaults, so the clear happens at once.
     */
    private fun hidePayment(delay: Boolean = false, delayTime: Long = 0) {
        if (delay) {
            Handler(Looper.getMainLooper()).postDelayed({
                val bundle = CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE)
                bundle.putObject(
                    "DATA_OBJECT_FRAGMENT_TYPE",
                    TransitionBundle.eFragmentType.PAYMENT_WEB
                )
                mActivity.processBundle(bundle)
            }, delayTime)
        } else {
            val bundle = CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE)
            bundle.putObject(
                "DATA_OBJECT_FRAGMENT_TYPE",
                TransitionBundle.eFragmentType.PAYMENT_WEB
            )
            mActivity.processBundle(bundle)
        }
    }

    /**
     * First broadcasts the result under INTENT_ACTION_PURCHASE_RESULT; result may be null. Unless
     * ignoreLaunchApp is set, it then relaunches the caller package, trying the leanback launch
     * intent before the regular one.
     */
    private fun sendResult(call: String, result: String?, ignoreLaunchApp: Boolean = false) {
        // send broadcast
        val intent = Intent(MainActivity.INTENT_ACTION_PURCHASE_RESULT)
        intent.putExtra("result", result)
        STBGlobal.getInstance().sendBroadcast(intent)

        if (!ignoreLaunchApp) {
            // launch app
            var launchIntent: Intent? =
                STBGlobal.getInstance().getPackageManager().getLeanbackLaunchIntentForPackage(call)
            if (null == launchIntent) {
                launchIntent =
                    STBGlobal.getInstance().getPackageManager().getLaunchIntentForPackage(call)
            }

            // If the package has no launch intent, the payment web fragment is cleared and no
            // activity is started.
            if (null == launchIntent) {
                hidePayment()
            }

            launchIntent?.let {
                // Restricting the intent to the package keeps it from resolving elsewhere. The
                // same result string goes into the launch extras.
                it.setPackage(call)
                it.putExtra("result", result)
                STBGlobal.getInstance().startActivity(it)
            }
        }
    }

    /**
     * Checks the four literal values in order. Any other value is treated as a channel number and
     * queued with a 500 ms start delay.
     */
    private fun onChannel(strChannelNo: String, from: String?, forceZemkids: String?, entryFrom: String?) {
        LogUtil.debug(
            LOGD,
            "onChannel() channelNo : $strChannelNo, from : $from, forceZemkids : $forceZemkids, entryFrom : $entryFrom"
        )

        val bIsFromKidszone = FROM_ZEMKIDS == from
        if (LAST_CHANNEL == strChannelNo) {
            // 마지막 or 최근에 본 채널.
            val recentChannelInfo =
                STBGlobal.getInstance().getRecentChannelInfo()
            // If no recent channel is recorded, nothing is tuned and no kids zone exit is
            // requested.
            if (null == recentChannelInfo) {
                LogUtil.debug(LOGD, "onReceive() channelInfo is null")
                return
            }

            // 키즈존에 있다면 빠져나가야 한다.
            val bundle = PlayBundle(PlayBundle.ePlayType.LIVE)
            bundle.putString("DATA_STRING_CHANNEL_NUMBER", Integer.toString(recentChannelInfo.getCh()))
            bundle.putInteger("DATA_INTEGER_DELAY_START", 500)
            // The play bundle is passed to processExitKidszone, so leaving kids zone and tuning
            // the recent channel's number happen in one request. The PlayerManager flags are set
            // after this call.
            KidszoneManager.getInstance().processExitKidszone(bundle)
            // 딜레이 기다려야 성공
            PlayerManager.getInstance(mActivity).setAutoStartInSurfaceCreated(false)
            PlayerManager.getInstance(mActivity).setCheckSameLiveChannel(false)
        } else if (CHANNEL_UP == strChannelNo) {
            // "up"
            playLive(from, forceZemkids, entryFrom, 1)
        } else if (CHANNEL_DOWN == strChannelNo) {
            // "down"
            playLive(from, forceZemkids, entryFrom, -1)
        } else if (FAV_CHANNEL == strChannelNo) {
            // 선호 채널 키 이벤트로 처리
            val liveBookmarkList = ServerGlobal.getInstance().getLiveBookmarkList()
            // With bookmarks present, only the player flags are changed. Without bookmarks, the
            // VOD state is checked and any VOD-channel screen is cleared. Both cases then send the
            // favorite key event.
            if (null != liveBookmarkList && liveBookmarkList.size > 0) {
                PlayerManager.getInstance(mActivity).setAutoStartInSurfaceCreated(false)
                PlayerManager.getInstance(mActivity).setCheckSameLiveChannel(false)
            } else {
                checkPreVodChannel()

                // 채널 타입 130 시청 중이면 화면을 정리한다
                val currentChannelInfo =
                    STBGlobal.getInstance().getCurrentChannelInfo()
                if (null != currentChannelInfo) {
                    // A VOD-type channel currently playing has its fragments cleared before the
                    // favorite key event is delivered.
                    if (currentChannelInfo.getChannelType() == LivePlayer.VOD_CHANNEL) {
                        val bundle = com.evtavik.google.tv.bundle.CommandBundle(com.evtavik.google.tv.bundle.CommandBundle.eCommandBundleType.FRAGMENT_CLEAR)
                        mActivity.processBundle(bundle)
                    }
                }
            }
            val obsv = KeyEventBundle(
                KeyEventBundle.eKeyEventType.FAVORITE_CHANNEL,
                KeyEventObservable.eKeyEventAction.KEY_DOWN
            )
            // The favorite request is delivered as a synthetic FAVORITE_CHANNEL key-down, so
            // LiveTvChannelManager handles it like the remote key.
            LiveTvChannelManager.getInstance(mActivity).onKeyEvent(obsv)
        } else {
            // A non-numeric value is looked up as -1. Whether or not a channel is found, the play
            // bundle below is still queued with the raw string.
            val channelInfo =
                TVSManager.getInstance()
                    .getChannelInfo(AndroidUtil.getIntValue(strChannelNo, -1))

            // check
            if (null != channelInfo) {
                // 주의 : isKidsChannel 은, 실제 재핑좌표가 언제나 Kids 채널 보다는 먼저 tune 되기에 체크시 isKids true 되도록 Manager 에서 수정.
                //       KidszoneManager.getInstance().startKidszonePlaying() 에서 종료됨
                val bIsKids = KidszoneManager.getInstance().isKidsChannel(channelInfo.getSid())
                // Kids zone playback is started before tuning when the target's service ID is a
                // kids channel, whatever the request's origin.
                if (bIsKids) {
                    KidszoneManager.getInstance().startKidszonePlaying()
                }
                // 딜레이 기다려야 성공
                PlayerManager.getInstance(mActivity).setAutoStartInSurfaceCreated(false)
                PlayerManager.getInstance(mActivity).setCheckSameLiveChannel(false)
            }

            // play
            val bundle = PlayBundle(PlayBundle.ePlayType.LIVE)
            bundle.putString("DATA_STRING_CHANNEL_NUMBER", strChannelNo)
            bundle.putInteger("DATA_INTEGER_DELAY_START", 500)
            // Queued instead of processed at once, together with the 500 ms start delay and the
            // player flags set above.
            mActivity.addWaitProcessBundle(bundle)
        }
    }

    /**
     * Tunes by service ID. Only kids-mode requests are brought forward and checked for a kids
     * channel here; other requests were already brought forward in onReceive unless they came from
     * senior mode.
     */
    private fun onChannelId(strChannelID: String, from: String?) {
        LogUtil.debug(LOGD, "onChannelId() channelId : $strChannelID, from : $from")
        val nServiceID = Integer.valueOf(strChannelID)

        if (FROM_ZEMKIDS == from) {
            STBGlobal.getInstance().bringToFrontMainActivity()
            val channelInfo =
                TVSManager.getInstance().getChannelInfoByServiceId(nServiceID)
            if (channelInfo != null) {
                val bIsKids = KidszoneManager.getInstance().isKidsChannel(nServiceID)
                if (bIsKids) {
                    KidszoneManager.getInstance().startKidszonePlaying()
                }
            }
        }

        // 딜레이 기다려야 성공
        PlayerManager.getInstance(mActivity).setAutoStartInSurfaceCreated(false)
        PlayerManager.getInstance(mActivity).setCheckSameLiveChannel(false)

        // play
        val bundle = PlayBundle(PlayBundle.ePlayType.LIVE)
        // The service ID text from the URI goes into the bundle unchanged, not the parsed Integer.
        bundle.putString("DATA_STRING_SERVICE_ID", strChannelID)
        bundle.putInteger("DATA_INTEGER_DELAY_START", 500)
        mActivity.addWaitProcessBundle(bundle)
    }

    /**
     * A name that matches a channel is tuned by that channel's number, marked as a channel-change
     * entry. A name that matches nothing shows a toast and then calls TvAppManager.launchZemKids,
     * whatever the request's origin.
     */
    private fun onChannelName(strChannelName: String, strControlType: String?, from: String?) {
        LogUtil.debug(
            LOGD,
            "onChannelName() channelName : $strChannelName, $strControlType, $from"
        )
        val info =
            TVSManager.getInstance().getChannelInfo(strChannelName)
        if (null != info) {
            // bring to the front your app
            STBGlobal.getInstance().bringToFrontMainActivity()

            // 주의 : isKidsChannel 은, 실제 재핑좌표가 언제나 Kids 채널 보다는 먼저 tune 되기에 체크시 isKids true 되도록 Manager 에서 수정.
            //       KidszoneManager.getInstance().startKidszonePlaying() 에서 종료됨
            if (FROM_ZEMKIDS == from) KidszoneManager.getInstance().startKidszonePlaying()

            // 딜레이 기다려야 성공
            PlayerManager.getInstance(mActivity).setAutoStartInSurfaceCreated(false)
            PlayerManager.getInstance(mActivity).setCheckSameLiveChannel(false)

            // play
            val bundle = PlayBundle(PlayBundle.ePlayType.LIVE)
            bundle.putString("DATA_STRING_CHANNEL_NUMBER", Integer.toString(info.getCh()))
            bundle.putInteger("DATA_INTEGER_DELAY_START", 500)
            bundle.putObject(
                "DATA_OBJECT_LIVE_ENTRY_PATH",
                SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE
            )
            // The control type and the channel name are added as a pair, and only when a control
            // type is given.
            if (!TextUtils.isEmpty(strControlType)) {
                bundle.putString("DATA_STRING_ALBERT_CONTROL", strControlType)
                bundle.putString("DATA_STRING_ALBERT_VALUE", strChannelName)
            }
            mActivity.addWaitProcessBundle(bundle)
        } else {
            // 채널을 찾지 못하면 에러 노출 후 ZemKids 실행
            if (TVSManager.getInstance().isBlackChannelInfo(strChannelName)) {
                // 차단채널 안내
                AndroidUtil.showToast(mActivity, "차단된 채널입니다.")
                TvAppManager.getInstance(mActivity).launchZemKids(null)
            } else {
                // "일치하는 채널이 없습니다"
                AndroidUtil.showToast(mActivity, "일치하는 채널이 없습니다.")
                TvAppManager.getInstance(mActivity).launchZemKids(null)
            }
        }
    }

    /**
     * The external-exit flag is written on every command: true for exit and emergency exit, false
     * for anything else. A later menu command therefore clears an earlier exit mark.
     */
    private fun onCommand(command: String) {
        LogUtil.debug(LOGD, "onCommand() command : $command")
        // 외부 종료 요청 여부 기록
        STBGlobal.getInstance()
            .setExternalExit(COM_EXIT == command || COM_EMERGENCY_EXIT == command)
        if (COM_EXIT == command || COM_EMERGENCY_EXIT == command) {
            val bundle = CommandBundle(CommandBundle.eCommandBundleType.KEY_EXIT)
            // Both exit commands send KEY_EXIT. The boolean distinguishes the emergency form for
            // whoever handles the bundle.
            bundle.putBoolean("DATA_BOOLEAN_ZEM_EMERGENCY_EXIT", COM_EMERGENCY_EXIT == command)
            mActivity.processBundle(bundle)
        } else if (COM_MENU == command) {
            // 홈 화면 메뉴
            checkPreVodChannel()

            val bundle = CommandBundle(CommandBundle.eCommandBundleType.KEY_MENU)
            bundle.putBoolean("DATA_BOOLEAN_TOGGLE_MENU", false)
            mActivity.processBundle(bundle)
        } else if (COM_EPG == command) {
            // EPG 화면
            checkSurfaceCreatedLive()

            // 홈 UI 이동 전 플레이 채널 저장
            checkPreVodChannel()

            val bundle = CommandBundle(CommandBundle.eCommandBundleType.KEY_SCHEDULE)
            bundle.putBoolean("DATA_BOOLEAN_TOGGLE_MENU", false)
            mActivity.processBundle(bundle)
        } else if (COM_HOT_MOVIE == command) {
            // 오늘의 핫 무비(VOD)
            // 홈 UI 이동 전 플레이 채널 저장
            checkPreVodChannel()

            val bundle = CommandBundle(CommandBundle.eCommandBundleType.KEY_HOT_MOVIE)
            bundle.putBoolean("DATA_BOOLEAN_TOGGLE_MENU", false)
            mActivity.processBundle(bundle)
        } else if (COM_HOT_TV == command) {
            // 인기 채널
            // 홈 UI 이동 전 플레이 채널 저장
            checkPreVodChannel()

            val bundle = CommandBundle(CommandBundle.eCommandBundleType.KEY_HOT_TV)
            bundle.putBoolean("DATA_BOOLEAN_TOGGLE_MENU", false)
            mActivity.processBundle(bundle)
        } else if (COM_HOT_SHOPPING == command) {
            // 쇼핑
            // 홈 UI 이동 전 플레이 채널 저장
            checkPreVodChannel()
            // The shopping and multiview bundles carry no DATA_BOOLEAN_TOGGLE_MENU value, unlike
            // the menu, EPG, hot movie and hot TV commands.
            mActivity.processBundle(CommandBundle(CommandBundle.eCommandBundleType.KEY_HOT_SHOPPING))
        } else if (COM_MULTIVIEW == command) {
            // 멀티뷰
            // 홈 UI 이동 전 플레이 채널 저장
            checkPreVodChannel()
            mActivity.processBundle(CommandBundle(CommandBundle.eCommandBundleType.KEY_MULTIVIEW))
        } else if (COM_SENIOR_GALLERY == command) {
            // 시니어 설정 화면
            // 홈 UI 이동 전 플레이 채널 저장
            checkPreVodChannel()
            mActivity.processBundle(TransitionBundle(TransitionBundle.eFragmentType.SETTING_SENIOR))
        } else if (COM_KIDS_EXIT_STATE == command) {
            // 키즈존에서 NLU 를 통해 종료시그널을 받은 경우
            // 전체화면 Window 정리
            WindowUtil.INSTANCE.clearWindowUi()
            NLUAgreeWindow.INSTANCE.removeView(true)
        } else if (COM_KEEP_VODCHANNEL == command) {
            // VOD로 진입한 이력이 있다면 유지한다
            PlayerManager.getInstance(mActivity)
                .setKeepVodChannelInSurfaceCreated(true)
        }
        return
    }

    /**
     * Starts from the last channel ID and asks LiveTvChannelManager for the neighbor of the recent
     * channel in the given direction (1 = up, -1 = down), honoring kids zone state. If no neighbor
     * comes back, the last channel ID is used unchanged.
     */
    private fun playLive(from: String?, forceZemkids: String?, entryFrom: String?, direction: Int) {
        PlayerManager.getInstance(mActivity).setAutoStartInSurfaceCreated(false)
        PlayerManager.getInstance(mActivity).setCheckSameLiveChannel(false)
        var nServiceID = STBGlobal.getInstance().getLastChannelID()
        LiveTvChannelManager.getChannelInfo(
            TVSManager.getInstance().getChannelInfoList(),
            STBGlobal.getInstance().getRecentChannelInfo(),
            direction,
            KidszoneManager.getInstance().getKidszonePlaying()
        )?.let { nServiceID = it.getSid() }
        // A request counts as kids-originated if it comes from kids mode directly, or from the
        // explore source with entry_from set to kids. Only these requests are brought forward and
        // checked against kids channels here.
        if (FROM_ZEMKIDS == from || (FROM_ZEMEXPLORE == from && FROM_ZEMKIDS == entryFrom)) {
            STBGlobal.getInstance().bringToFrontMainActivity()
            val kidszoneManager = KidszoneManager.getInstance()
            val channelInfo =
                TVSManager.getInstance().getChannelInfoByServiceId(nServiceID)
            if (null != channelInfo) {
                // Kotlin's nullable equals returns false for null, so only the exact text "true"
                // forces the switch. For example, with force_zemkids=true and a general channel as
                // the neighbor, tuning goes to firstKidsChannel and kids zone playback starts.
                if (forceZemkids.equals("true") && !kidszoneManager.isKidsChannel(nServiceID)) {
                    // 일반채널일때는 ZemKids 의 첫번째 채널로 이동한다
                    nServiceID = kidszoneManager.firstKidsChannel
                    kidszoneManager.startKidszonePlaying()
                } else if (kidszoneManager.isKidsChannel(nServiceID)) {
                    // 주의 : isKidsChannel 은, 실제 재핑좌표가 언제나 Kids 채널 보다는 먼저 tune 되기에 체크시 isKids true 되도록 Manager 에서 수정.
                    //       KidszoneManager.getInstance().startKidszonePlaying() 에서 종료됨
                    kidszoneManager.startKidszonePlaying()
                }
            }
        }

        // 라이브채널 플레이
        val bundle = PlayBundle(PlayBundle.ePlayType.LIVE)
        // Tunes by service ID, not by channel number, with the same 500 ms start delay used by the
        // other channel paths.
        bundle.putString("DATA_STRING_SERVICE_ID", Integer.toString(nServiceID))
        bundle.putInteger("DATA_INTEGER_DELAY_START", 500)
        mActivity.addWaitProcessBundle(bundle)
    }

    private fun onKeyEvent(nKeyCode: Int) {
        LogUtil.debug(LOGD, "onKeyEvent() $nKeyCode")
        // The numeric key code goes to the Int overload of LiveTvChannelManager.onKeyEvent, not
        // the KeyEventBundle form used for the favorite key.
        LiveTvChannelManager.getInstance(mActivity).onKeyEvent(nKeyCode)
    }

    private fun checkPreVodChannel() {
        // Delegates to PlayerManager, which several handlers call before leaving live playback for
        // another screen.
        PlayerManager.getInstance(mActivity).checkPreVodChannel()
    }

    private fun checkSurfaceCreatedLive() {
        // Delegates to PlayerManager; only the EPG command calls this.
        PlayerManager.getInstance(mActivity).checkSurfaceCreatedLive()
    }
}

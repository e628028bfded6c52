/*
 * Runs the set-top box boot sequence behind a boot screen and hands control to the main activity
 * once the home data is loaded. The sequence is a chain of messages on mBootReadyHandler, each
 * step posting the next: wait for the TVS manager, wait for an Ethernet IP, initialise the STB,
 * clear RO, bind the poller, and then load the preload list from the server. mRollingHandler
 * rotates boot images while this runs, and it finishes the boot once the server responds or a
 * 5-second timeout fires. A box with no STB id first shows the certification popup and then the
 * NUGU confirm popup, and it re-enters the chain at clear-RO when the fragment resumes. Flags such
 * as mPollerReady, mIsBlockBoot and mIsPatchBooting carry results from earlier steps to later
 * ones.
 */
package com.evtavik.google.tv.fullFragment

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.evtavik.google.tv.R
import com.evtavik.google.tv.FirebaseTrace
import com.evtavik.google.tv.boot.BootManager
import com.evtavik.google.tv.boot.BootServerCallback
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.ResultBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.ui.BaseFragment
import com.evtavik.google.tv.common.util.DisplayUtil
import com.evtavik.google.tv.common.util.FileManager
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.TokenKeyManager
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.MenuNavigationData
import com.evtavik.google.tv.global.PartialPatchAssetManager
import com.evtavik.google.tv.global.ProfileManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData
import com.evtavik.google.tv.interfaces.ReceiveInterfaceManager
import com.evtavik.google.tv.interfaces.SendInterfaceManager
import com.evtavik.google.tv.isqms.ISQMSEnumData
import com.evtavik.google.tv.isqms.ISQMSManager
import com.evtavik.google.tv.logagent.LogAgentManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.push.PushManager
import com.evtavik.google.tv.res.Res
import com.evtavik.google.tv.server.ServerRequest
import com.evtavik.google.tv.server.config.ServerGlobal
import com.evtavik.google.tv.server.data.PSSSharedPref
import com.evtavik.google.tv.server.data.SSMDataManager
import com.evtavik.google.tv.server.data.SSMSharedPrefData
import com.evtavik.google.tv.server.util.SSMUtil
import com.evtavik.google.tv.server.util.SystemPropertiesUtil
import com.evtavik.navigator.networklib.base.BaseRequestDto
import com.evtavik.navigator.networklib.base.BaseResponseDto
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 부트 시 구동하는 Fragment 클래스
 */
class BootFragment : BaseFragment() {

    /**
     * Set in init(), which onActivityCreated calls before any message is sent, so handlers can
     * read it without a null check.
     */
    private lateinit var mSTBGlobal: STBGlobal
    private lateinit var mImageView: ImageView
    private var mLoadingView: ImageView? = null

    /**
     * Index of the next boot image, kept between rollingImage() calls and incremented before use.
     */
    private var mImageIdx = 0
    /**
     * Makes sure MSG_CHECK_BOOT_READY is posted only once, whether the poller's notify runnable or
     * the 40-second timeout runs first.
     */
    private var mPollerReady = false
    /**
     * Set from STBGlobal.isBlockByScramble by the poller runnables and read by onBootComplete() to
     * choose between the scramble path and the normal path.
     */
    private var mIsBlockBoot = false                    //이 변수값이 false면 BootComplete의 정상적인 Flow. true면 Scramble

    private lateinit var mActivity: MainActivity
    /**
     * Number of SI channel lookups retried so far; it is never reset, so the retry limit applies
     * across the whole life of the fragment.
     */
    private var mCheckSiChannelRetryCnt = 0

    // Service manager
    private var mTVSManager: TVSManager? = null
    private val rootView: ViewGroup? = null
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment; it only holds the poller timeout runnable.
     */
    private val mPollerExceptionHandler = Handler()


    /**
     * True when initSTB() found and deleted the patch-booting flag file; it is later passed to
     * BootManager.init.
     */
    private var mIsPatchBooting = false

    /**
     * 부트 시 이미지, 텍스트 롤링을 위한 핸들러
     */
    @SuppressLint("HandlerLeak")
    private val mRollingHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so rollingImage() and onBootComplete() can touch views
        // directly.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_ROLLING -> rollingImage()
                MSG_BOOTCOMPLETE -> {
                    // The delay is fixed at zero, so MSG_BOOTCOMPLETE only forwards to
                    // MSG_BOOTCOMPLETE_DELAY in a separate message.
                    val delay = 0L

                    LogUtil.info(TAG, "mRollingHandler bootCompleted delay : $delay")
                    sendEmptyMessageDelayed(MSG_BOOTCOMPLETE_DELAY, delay)
                }

                MSG_BOOTCOMPLETE_DELAY -> {
                    val isPartialAssetComplete = PartialPatchAssetManager.getInstance().isComplete
                    LogUtil.info(TAG, "mRollingHandler isPartialAssetComplete : $isPartialAssetComplete, ${mActivity.isWebLoadFinish()}, isWebLoadFinish : true")

                    // Until the partial patch assets are complete, this re-checks every 500 ms;
                    // removeCallbacksAndMessages also drops pending MSG_ROLLING messages, so the
                    // image rotation stops while it waits.
                    if (!isPartialAssetComplete) {
                        removeCallbacksAndMessages(null)
                        sendEmptyMessageDelayed(MSG_BOOTCOMPLETE_DELAY, 500L)
                        return
                    }
                    // The isBootCompleted guard keeps onBootComplete() from running a second time
                    // if MSG_BOOTCOMPLETE arrives from both the server callback and the timeout.
                    if (!mSTBGlobal.isBootCompleted) {
                        removeCallbacksAndMessages(null) // 메세지가 쌓여 있을 수 있으므로 메세지를 정리해주도록 한다.
                        onBootComplete() // 부팅완료 함수가 호출되어야 한다.
                    }
                }
            }
        }
    }
    /**
     * Drives the boot steps in order; every step finishes by posting the next message code, so the
     * order is set by which message each method sends.
     */
    private val mBootReadyHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            LogUtil.info(TAG, "mBootReadyHandler.handleMessage() " + msg.what)
            when (msg.what) {
                // This is the first step, posted from onActivityCreated.
                MSG_CHECK_TVS_CONNECTION -> checkTvsConnection()
                MSG_CHECK_NETWORK -> {
                    // The STB id check decides whether any boot visual starts: image rotation when
                    // the boot does not play live, or a live loading screen when the last channel
                    // sid is not "oap".
                    STBAPIManager.getInstance().setBtvAudioMute(false)
                    mSTBGlobal.initHomePlayType()
                    if (STBAPIManager.getInstance().getSTBId() != null) {
                        if (!mSTBGlobal.isBootPlayLive) {
                            mRollingHandler.sendEmptyMessage(MSG_ROLLING)
                        } else {
                            if (mSTBGlobal.isBootPlayLive && "oap" != STBAPIManager.getInstance().getLastChannelSid()) {
                                mActivity.showLiveLoading()
                            }
                        }
                    }

                    // The network check runs even without an STB id, because initSTB() handles
                    // that case by showing the certification popup.
                    checkNetwork()
                }

                MSG_INIT_STB -> {
                    // ServerRequest is initialised here, before initSTB() and any later server use
                    // such as BootManager in preloadList().
                    ServerRequest.INSTANCE.init(mActivity)
                    initSTB()
                }

                MSG_CLEAR_RO -> clearRo()
                MSG_INIT_POLLER -> initPoller()
                MSG_CHECK_BOOT_READY -> onBootReady()
                MSG_CHECK_CHANNEL_INFO -> checkChannelInfo()
            }
        }
    }

    /**
     * Starts the boot chain only after the views are bound, because later steps use mImageView and
     * mActivity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        initLayout()
        mBootReadyHandler.sendEmptyMessage(MSG_CHECK_TVS_CONNECTION)
    }

    private fun init() {
        LogUtil.info(TAG, "init() called")
        mSTBGlobal = STBGlobal.getInstance()
        // Casts without a check, so this fragment may only be hosted by MainActivity.
        mActivity = activity as MainActivity
        mTVSManager = TVSManager.getInstance()
    }

    private fun initLayout() {
        LogUtil.info(TAG, "initLayout() called")

        mImageView = findViewById(R.id.boot_image) as ImageView
        // Returns true for every key, so key events are consumed while the boot image has focus.
        mImageView.setOnKeyListener { _: View?, _: Int, _: KeyEvent? -> true }

        mLoadingView = findViewById(R.id.boot_loading_image) as ImageView
    }

    /**
     * Polls every 100 ms with no upper limit until TVSManager reports ready; while mTVSManager is
     * null the comparison is false and polling continues.
     */
    private fun checkTvsConnection() {

        if (mTVSManager?.isManagerReady() == true) { // Tvs init 완료되었을때
            mBootReadyHandler.sendEmptyMessage(MSG_CHECK_NETWORK)
        } else {
            mBootReadyHandler.sendEmptyMessageDelayed(MSG_CHECK_TVS_CONNECTION, 100L)
        }
    }

    /**
     * 네트워크 체크, 안드로이드 부팅 후 Ethernet 얻어오는 시간이 필요해서 delay 를 준 후 로그인 진행
     */
    private fun checkNetwork() {
        LogUtil.info(TAG, "checkNetwork() called")

        // The IP wait runs on a background coroutine so the delays do not block the main thread;
        // the result is handed back through mBootReadyHandler.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                var i: Long = 0
                // Tries at most GET_IP_COUNT times, sleeping GET_IP_WAITING_TIME after each miss,
                // so the wait lasts at most about 20 × 1 s = 20 s. A missing Ethernet object,
                // missing network info and an empty IP each count as one miss.
                while (i < GET_IP_COUNT) {
                    val en = STBAPIManager.getInstance().getEthernet()
                    if (en == null) {
                        LogUtil.debug(TAG, "[$i] checkNetwork() getEthernet is null")
                        delay(GET_IP_WAITING_TIME)
                    } else {
                        val enStatus = en.getNetworkInfo()
                        if (enStatus == null) {
                            LogUtil.debug(TAG, "[$i] checkNetwork() getEthernetStatus is null")
                            delay(GET_IP_WAITING_TIME)
                        } else {
                            val ip = enStatus.getIp()
                            if (!TextUtils.isEmpty(ip)) {
                                LogUtil.debug(TAG, "[$i] checkNetwork() getIp : $ip")
                                break
                            }
                            LogUtil.debug(TAG, "[$i] checkNetwork() getIp is null")
                            delay(GET_IP_WAITING_TIME)
                        }
                    }
                    i++
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.debug(TAG, "checkNetwork() Exception : $e")
            }

            // Boot continues whether or not an IP was found, and also after an exception, because
            // this line follows the try/catch.
            mBootReadyHandler.sendEmptyMessage(MSG_INIT_STB)

            STBAPIManager.getInstance().setLedState(102, 1)    //network check finish
            // Without auto-reset, the network LED is always set. After an auto-reset, it is set
            // only when STBGlobal still reports a connection, and that flag is cleared first.
            if (!STBAPIManager.getInstance().getAutoReset()) { // autoReset을 쓰지 않는경우
                setFirstNetworkLedState()
            } else {        // autoReset 처리된 경우에는.
                if (mSTBGlobal.getNetConnect()) {  // 네트워크 연결이 끊어진후 재연결시 확인위해 젤먼저 false 로 셋팅 시도.
                    mSTBGlobal.setNetConnect(false)
                    setFirstNetworkLedState()
                }
            }

            // Clears the auto-reset marker so that it affects only the boot that follows it.
            STBAPIManager.getInstance().setAutoReset(false)
        }
    }

    /**
     * stb를 초기화한다.
     */
    private fun initSTB() {
        LogUtil.info(TAG, "initSTB() called")
        // Passed to ISQMS as the authentication state; it becomes false only on the path with no
        // STB id.
        var ssmInitSuc = true // ssm db가 정상적으로 boot되었는지 여부 .
        mTVSManager!!.setLocalAreaCode()
        ProfileManager.clearProfileId()

        // 콜드 부팅 서비스 상태 변경 로그 전송
        MenuNavigationData.getInstance().sendLogServiceStatusChanged(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.COLD_BOOTING)

        // An existing STB id means the box is already certified; without one the certification
        // popup path runs, and the clear-RO step is not posted from here.
        if(SSMDataManager.getInstance().getSTBId(true) != null){
            val delPatchBootingFlag = File("/data/btv_home/run/last_need_ignore_ams_request")
            LogUtil.info(TAG, "/data/btv_home/run/last_need_ignore_ams_request exists ${delPatchBootingFlag.exists()}")
            // The flag file is consumed once: deleting it means a later boot does not see a patch
            // boot again.
            if(delPatchBootingFlag.exists()){
                val isDelPatchBootingFlag = delPatchBootingFlag.delete()
                LogUtil.info(TAG, "/data/btv_home/run/last_need_ignore_ams_request delete : $isDelPatchBootingFlag")
                mIsPatchBooting = true
            }

            if (TextUtils.isEmpty(STBAPIManager.getInstance().getToken())) {
                LogUtil.info(TAG, "initSTB() called token is empty")

                // Only the single-argument onState continues the chain. The two-argument overload
                // does nothing, so a result delivered only through it would not post MSG_CLEAR_RO.
                // Posting through the handler moves the next step onto its looper, whatever thread
                // calls back.
                TokenKeyManager.getTokenKey(object : TokenKeyManager.TokenStateCallBack {
                    override fun onState(result: String) {
                        LogUtil.info(TAG, "initSTB() TokenStateCallBack result : $result")

                        mBootReadyHandler.sendEmptyMessage(MSG_CLEAR_RO)
                    }
                    override fun onState(result: String, resultCode: String) {
                    }
                })
            } else {
                LogUtil.info(TAG, "initSTB() called token is not empty")

                mBootReadyHandler.sendEmptyMessage(MSG_CLEAR_RO)
            }
        } else {
            FirebaseTrace.putResult("cold_booting", "first_certification" );
            FirebaseTrace.putResult("re_start_cold_booting", "first_certification" );
            // 초기 설치 프로세스 - 초기 설치 및 PSS 동의서 작성.
            // 최초 설치 프로세스후 sendBundle 로 DATA_BOOLEAN_CERT_AUTHENTICATION_STB_OK 결과를 받는다.
            val bundle = TransitionBundle(TransitionBundle.eFragmentType.POPUP_CERT_VIRGIN)
            // Blocks the back key on the certification popup, so the user cannot leave it and skip
            // certification.
            bundle.putBoolean("DATA_BOOLEAN_BLOCK_BACK_KEY", true)
            sendBundle(bundle)

            ssmInitSuc = false
            STBAPIManager.getInstance().defaultSetting()
        }

        // ISQMS is given its common fields before the agent is bound, so the region, model and
        // firmware values are in place at bind time.
        val isqms = ISQMSManager.getInstance()
        isqms.setCommonStbAuth(ssmInitSuc) // 인증 여부
        isqms.setCommonIptvArea(SSMDataManager.getInstance().getRegionCode())      // region Code
        isqms.setCommonStbModel(STBAPIManager.getInstance().getModelName())         // stb 모델명
        isqms.setCommonStbSwVer(STBAPIManager.getInstance().getFullFirmwareVersion())   // stb version
        isqms.setCommonSvcMode(ISQMSEnumData.eSCV_MODE.MODE_ITV)                        // 서비스 모드
        isqms.bindingISQMSAgent(mSTBGlobal) // ISQMS서비스 bind 추가.


        val instance = LogAgentManager.getInstance()
        instance.bindingLogAgent(mSTBGlobal)

        // PushManager service init
        val pushMgr = PushManager.getInstance()
        pushMgr.BindPushService(mSTBGlobal)
        pushMgr.setMainActivity(mActivity)

        mActivity.setBluetoothManagerAddObserber()

        STBAPIManager.getInstance().setNUGUDebug("0") // nugu log release(0) 제어
    }

    /**
     * clearRo() runs on a background coroutine and only then posts MSG_INIT_POLLER, so the poller
     * starts after RO has been cleared.
     */
    private fun clearRo() {
        LogUtil.info(TAG, "clearRo() called")

        CoroutineScope(Dispatchers.Default).launch {
            STBAPIManager.getInstance().clearRo()
            mBootReadyHandler.sendEmptyMessage(MSG_INIT_POLLER)
        }
    }

    /**
     * 폴러 서비스 초기화
     */
    private fun initPoller() {

        // Registered with STBGlobal as the poller-ready callback; mPollerReady makes it a no-op if
        // the timeout has already advanced the boot.
        val waitNotifyRunnable = Runnable {
            LogUtil.info(TAG, "waitNotifyRunnable.run() $mPollerReady")
            if (!mPollerReady) {
                mPollerReady = true
                mBootReadyHandler.sendEmptyMessage(MSG_CHECK_BOOT_READY)
            }
        }

        // Only refreshes the access status and the scramble flag; it does not move the boot
        // forward.
        val pssNotifyRunnable = Runnable {
            LogUtil.info(TAG, "pssNotifyRunnable.run()")
            mSTBGlobal.setAccessServiceStatus(SSMDataManager.getInstance().getPSSInstance().getValue(SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_STATUS_CODE))
            mIsBlockBoot = mSTBGlobal.isBlockByScramble
        }

        // Timeout fallback: it does the same work as the PSS runnable and then advances the boot,
        // so a poller that never notifies still lets boot finish.
        val runnable = Runnable {
            LogUtil.info(TAG, "mPollerExceptionHandler.run()$mPollerReady")
            if (!mPollerReady) {
                mPollerReady = true
                mSTBGlobal.setAccessServiceStatus(SSMDataManager.getInstance().getPSSInstance().getValue(SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_STATUS_CODE))
                mIsBlockBoot = mSTBGlobal.isBlockByScramble
                mBootReadyHandler.sendEmptyMessage(MSG_CHECK_BOOT_READY)
            }
        }

        // 5000 ms × 8 = 40 000 ms before the fallback runs.
        mPollerExceptionHandler.postDelayed(runnable, TIME_OUT_DELAY * 8L) // 5초 * 8(40초) 타임아웃
        // The runnables must be registered before bindPollerService(), so a notification that
        // arrives during binding is not missed.
        mSTBGlobal.setPollerRunnable(waitNotifyRunnable, pssNotifyRunnable)
        mSTBGlobal.bindPollerService()
    }

    /**
     * Cancels the pending timeout and unregisters both runnables, so neither can fire again after
     * boot-ready.
     */
    private fun releasePoller() {
        mPollerExceptionHandler.removeCallbacksAndMessages(null)
        mSTBGlobal.setPollerRunnable(null, null)
    }

    private fun onBootReady() {
        LogUtil.info(TAG, "onBootReady() mPollerReady : $mPollerReady")

        // Runs first so that the timeout cannot post a second MSG_CHECK_BOOT_READY while this step
        // is still in progress.
        releasePoller()

        if (mPollerReady) {

            if (mSTBGlobal.isBootPlayLive) { /// 이 곳에서 시스템 부팅이 멈춘후 채널 정보를 받으려고 하면 오류가 발생할 수 있다.
                // A missing channel makes checkChannelInfo() retry through the handler, so the
                // steps below may run before the live channel is shown.
                checkChannelInfo()
            }

            settingPropertys()

            ReceiveInterfaceManager.initialize(mActivity)
            SendInterfaceManager.initialize(mActivity)

            preloadList()
        }
    }

    /**
     * Live 채널 정보를 확인한다.
     * 이 곳에서 시스템 부팅이 멈춘후 채널 정보를 받으려고 하면 오류가 발생할 수 있다.
     */
    private fun checkChannelInfo() {
        LogUtil.info(TAG, "checkChannelInfo() mCheckSiChannelRetryCnt : $mCheckSiChannelRetryCnt")
        val tvsManager = TVSManager.getInstance()
        // Looks up the channel by the last channel ID stored in STBGlobal.
        val siChannel = tvsManager.getChannelInfoByServiceId(mSTBGlobal.getLastChannelID())

        // SI Channel 이 아직 생성되지 않았을 수 있으므로 재시도한다.
        if (siChannel == null) {
            // Retries every 100 ms up to CHECK_SI_CHANNEL_RETRY_COUNT times, about 5 s in total;
            // after that it goes on with a null siChannel and passes that null to onShowHomePlay.
            if (mCheckSiChannelRetryCnt < CHECK_SI_CHANNEL_RETRY_COUNT) {
                mCheckSiChannelRetryCnt++
                mBootReadyHandler.sendEmptyMessageDelayed(MSG_CHECK_CHANNEL_INFO, 100L)
                return
            }
        }
        PlayerManager.getInstance(mActivity)
        // Sets the system property sys.homeui.ready to "1" before live playback is started.
        SystemPropertiesUtil.getInstance().setSystemProperty("sys.homeui.ready", "1")

        mActivity.onShowHomePlay(siChannel)
        // Clears the boot image so that it does not cover the live picture.
        mImageView.setImageDrawable(null)
    }

    private fun onBootComplete() {
        LogUtil.info(TAG, "onBootComplete() called")

        // Deletes FileManager's image hash map before the boot is reported complete.
        FileManager.getInstance().deleteImageHashMap()

        // 부팅 완료 입니다. 해당 함수 내에서 상태에 따라 팝업등을 노출한다.
        if (mIsBlockBoot) {
            FirebaseTrace.putResult("cold_booting", "scramble" );
            FirebaseTrace.putResult("re_start_cold_booting", "scramble" );

            // On the scramble path the boot-complete flag is set here, before the activity
            // switches to the scramble screen.
            mSTBGlobal.setBootCompleted(true)
            mActivity.hideHomeLoading()
            mActivity.setScramble()
        } else {
            // The normal path hands completion to the activity; this method does not set
            // STBGlobal's boot-complete flag on this path.
            mActivity.onBootComplete()
            STBAPIManager.getInstance().setUpdate5_0()
        }
    }

    private fun settingPropertys() {
        val stbApiManager = STBAPIManager.getInstance()
        val ssmDataManager = SSMDataManager.getInstance()
        val pssSharedPref = PSSSharedPref.getInstance()

        // Uses the MAC converted by SSMUtil, and falls back to the raw MAC from STBAPIManager when
        // the conversion returns null or an empty string.
        var mac = SSMUtil.getMacAddress(stbApiManager.getMacAddress())
        if (mac == null || mac.isEmpty()) mac = stbApiManager.getMacAddress()

        STBAPIManager.getInstance().setG2AndroidTv(true)
        STBAPIManager.getInstance().setG2Mac(mac)
        STBAPIManager.getInstance().setG2stbModel(stbApiManager.getModelName())
        STBAPIManager.getInstance().setG2swVersion(stbApiManager.getFirmwareVersion())
        STBAPIManager.getInstance().setG2regionCode(ssmDataManager.getRegionCode())
        STBAPIManager.getInstance().setCugCode(ssmDataManager.getCugCode())
        STBAPIManager.getInstance().setG2areaCode(getLocalAreaCode())

        var pssUseAgree = pssSharedPref.getValue(SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_USE_AGREE)
        // A missing stored consent value is replaced by the fixed default before it is sent.
        if (pssUseAgree == null) {
            pssUseAgree = "3"
        }
        STBAPIManager.getInstance().setG2pssUseAgree(pssUseAgree)
    }

    /**
     * Splits the region code on "^" and keeps the value of each "key=value" part, joined with "|".
     * For example, "a=1^b=2^c" gives "1|2", because "c" does not have exactly two fields; a null
     * region code gives "".
     */
    private fun getLocalAreaCode(): String {

        val regionCode: String? = SSMDataManager.getInstance().getRegionCode()
        var areaCode = ""

        if (regionCode == null) {
            return areaCode
        }

        val tmp = regionCode.split("\\^".toRegex()).toTypedArray()
        for (s in tmp) {
            val localTemp = s.split("=".toRegex()).toTypedArray()
            if (2 == localTemp.size) {
                areaCode = if (areaCode.isEmpty()) {
                    localTemp[1]
                } else {
                    "$areaCode|${localTemp[1]}"
                }
            }
        }
        return areaCode
    }

    private fun rollingImage() {
        LogUtil.info(TAG, "rollingImage() called. mImageIdx : $mImageIdx")

        // Wraps the update-image index after the sixth file, popup_notice0.jpg to
        // popup_notice5.jpg.
        if (mImageIdx == 6) {
            mImageIdx = 0
        }

        val fm = FileManager.getInstance()
        val path = fm.getFilePath(FileManager.IMAGE_FILE_TYPE.UPDATE, String.format("popup_notice%d.jpg", mImageIdx))
        val file = File(path)

        mImageIdx++
        val msg = mRollingHandler.obtainMessage(MSG_ROLLING, -1, 0)
        val bootDrawableLength = PartialPatchAssetManager.getInstance().mBootDrawable.size

        // Patched boot drawables take priority over the update files. Because the index is
        // incremented before use, with 3 drawables the order starting from 0 is 1, 2, 0, 1, and so
        // on.
        if (bootDrawableLength > 0) {
            if (mImageIdx >= bootDrawableLength) {
                mImageIdx = 0
            }

            val drawable = PartialPatchAssetManager.getInstance().mBootDrawable[mImageIdx]

            mImageView.setImageDrawable(drawable)
            mRollingHandler.sendMessageDelayed(msg, BANNER_ROLLING_DELAY)
        } else {
            // A missing update file is skipped at once with no delay, while a shown image stays
            // for BANNER_ROLLING_DELAY, 2 s.
            if (file.exists()) {
                mImageView.setImageBitmap(fm.getBitmap(mActivity, path))
                mRollingHandler.sendMessageDelayed(msg, BANNER_ROLLING_DELAY)
            } else {
                // 이미지 파일이 없으면 바로 다음 순번으로 넘어간다.
                mRollingHandler.sendMessage(msg)
            }
        }
    }

    /**
     * Publishes the UI version, STB id and token as system properties before BootManager starts
     * its server requests.
     */
    private fun preloadList() {
        LogUtil.info(TAG, "preloadList() called")

        // Propertys 에 UIVersion을 설정한다.

        SystemPropertiesUtil.getInstance().setUIVersion(SSMDataManager.getInstance().getExtraInstance().getUIVersion())
        SystemPropertiesUtil.getInstance().setSTBIdentifier(STBAPIManager.getInstance().getSTBId())
        SystemPropertiesUtil.getInstance().setTokenGWdentifier(STBAPIManager.getInstance().getToken())

        BootManager.INSTANCE.init(mActivity, mIsPatchBooting)
        BootManager.INSTANCE.requestServer(true, object : BootServerCallback {
            override fun onServerResponse(req: BaseRequestDto?, res: BaseResponseDto?, completeAll: Boolean) {
                LogUtil.info(TAG, "getPreloadList.onServerResponse() $completeAll")
                // Only the final callback, with completeAll set to true, finishes the boot;
                // removeMessages first drops a pending timeout message so that only one is queued.
                if (completeAll) {
                    mRollingHandler.removeMessages(MSG_BOOTCOMPLETE)
                    mRollingHandler.sendEmptyMessage(MSG_BOOTCOMPLETE)
                }
            }
        })
        // The live watch list is refreshed on a background coroutine, separately from the
        // boot-complete path.
        CoroutineScope(Dispatchers.Default).launch {
            ServerGlobal.getInstance().refreshLiveWatchList()
        }

        // 5초 까지 응답이 없으면 페이지를 보여주로록 한다.
        mRollingHandler.sendEmptyMessageDelayed(MSG_BOOTCOMPLETE, TIME_OUT_DELAY)
    }

    /**
     * 부팅하자마자 네트워크 상태를 확인하여 그에 따라 LED처리를 해준다.
     */
    private fun setFirstNetworkLedState() {
        LogUtil.info(TAG, "setFirstNetworkLedState() called")
        try {
            val cm = mActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = cm.activeNetworkInfo
            // Chooses between two LED states: the "on" state needs an active network that is both
            // connected and available, and every other case, including no active network, gives
            // the "off" state.
            if (networkInfo != null && networkInfo.isConnected) {
                if (networkInfo.isAvailable) {
                    STBAPIManager.getInstance().setLedState(101, 1) // 네트워크가 정상일때.
                    return
                }
            }
            STBAPIManager.getInstance().setLedState(101, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debug(TAG, "setFirstNetworkLedState() Exception : $e")
        }
    }

    override fun onResultBundle(bundle: ResultBundle?) {
        super.onResultBundle(bundle)

        val isCertAuthenticationSTB = bundle?.getBoolean(DATA_BOOLEAN_CERT_AUTHENTICATION_STB_OK)
        LogUtil.debug(TAG, "onResultBundle() isCertAuthenticationSTB : $isCertAuthenticationSTB")

        // A null bundle or a missing or false flag skips this, so only a successful certification
        // goes on to the NUGU popup.
        if (isCertAuthenticationSTB != null && true == isCertAuthenticationSTB) {
            val pcid = MenuNavigationData.getInstance().getPcid()
            val sessionId = MenuNavigationData.getInstance().getSessionId()

            showNuguSetupWizard()
        }
    }

    /**
     * True while the NUGU confirm popup opened by showNuguSetupWizard() is showing; onResume uses
     * it to resume the boot chain once the popup closes.
     */
    private var mIsNUGUSetupWizard = false

    private fun showNuguSetupWizard() {
        val activity = mSTBGlobal.getMainActivity()
        LogUtil.debug(TAG, "showNuguSetupWizard() activity : $activity, mIsNUGUSetupWizard : $mIsNUGUSetupWizard")

        // The first call opens the popup. A later call while the flag is set clears it and resumes
        // boot at clear-RO. If the activity is null and the flag is not set, nothing happens.
        if (activity != null && !mIsNUGUSetupWizard) {
            mIsNUGUSetupWizard = true
            activity.processBundle(TransitionBundle(TransitionBundle.eFragmentType.POPUP_NLU_SERVICE_CONFIRM))
        } else if (mIsNUGUSetupWizard) {
            mIsNUGUSetupWizard = false
            if (!mSTBGlobal.isBootPlayLive) {
                mRollingHandler.sendEmptyMessage(MSG_ROLLING)
            }
            mBootReadyHandler.sendEmptyMessage(MSG_CLEAR_RO)
        }
    }

    override fun onResume() {
        LogUtil.debug(TAG, "onResume() called - mIsNUGUSetupWizard : $mIsNUGUSetupWizard")
        // Checked before super.onResume. If the popup has just closed, the flag is cleared and the
        // boot chain restarts at clear-RO, together with the image rotation when the boot does not
        // play live.
        if (mIsNUGUSetupWizard) {
            mIsNUGUSetupWizard = false
            if (!mSTBGlobal.isBootPlayLive) {
                mRollingHandler.sendEmptyMessage(MSG_ROLLING)
            }
            mBootReadyHandler.sendEmptyMessage(MSG_CLEAR_RO)
        }

        super.onResume()
        if (!isFragmentHidden && !isForwardPopupFragment) {
            startLoadingAnimation()
        }
    }

    override fun onPause() {
        super.onPause()

        // While the popup is up, pending rotation and clear-RO messages are dropped, so the boot
        // does not go on behind the popup.
        if (mIsNUGUSetupWizard) {
            if (!mSTBGlobal.isBootPlayLive) {
                mRollingHandler.removeMessages(MSG_ROLLING)
            }
            mBootReadyHandler.removeMessages(MSG_CLEAR_RO)
        }
        stopLoadingAnimation()
    }

    override fun onShowFragment() {
        super.onShowFragment()

        startLoadingAnimation()
    }
    override fun onHideFragment() {
        super.onHideFragment()

        stopLoadingAnimation()
    }

    /**
     * A popup opened on top of this fragment stops the loading spinner, like hiding the fragment
     * does.
     */
    override fun onForwardPopupFragment(isFullUi : Boolean, newFragmentType : TransitionBundle.eFragmentType?) {
        super.onForwardPopupFragment(isFullUi, newFragmentType)

        stopLoadingAnimation()
    }

    override fun onReceiveBundle(bundle: BaseBundle) {}

    override fun getViewResourceID(): Int {
        return R.layout.f_boot
    }

    override fun getRootView(): ViewGroup? {
        return rootView
    }

    override fun getLogTag(): String {
        return TAG
    }

    private var isFullUi = false

    override fun isFullUi(): Boolean {
        return isFullUi
    }

    /**
     * Clears all three handlers, so no queued boot step can run against a destroyed view, and then
     * frees Glide's memory cache.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mBootReadyHandler.removeCallbacksAndMessages(null)
        mRollingHandler.removeCallbacksAndMessages(null)
        mHideDimHandler.removeCallbacksAndMessages(null)

        Glide.get(mActivity).clearMemory()
    }

    /**
     * LoadingImage anim start
     */
    private fun startLoadingAnimation() {
        LogUtil.info(TAG, "startLoadingAnimation()")
        // Spins the loading image around its centre from 360° to 0° once per second, linearly and
        // without end.
        val fadeAnim = RotateAnimation(360.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        fadeAnim.duration = 1000
        fadeAnim.repeatCount = Animation.INFINITE
        fadeAnim.repeatMode = Animation.RESTART
        fadeAnim.interpolator = LinearInterpolator()

        val d = FileManager.getInstance().getDrawable(activity, Res.drawable.img_loading_sequence_m)

        if (mLoadingView != null) {
            mLoadingView!!.scaleType = ImageView.ScaleType.FIT_XY
            mLoadingView!!.setImageDrawable(d)
            mLoadingView!!.visibility = View.VISIBLE
            mLoadingView!!.startAnimation(fadeAnim)
        }
    }

    private fun stopLoadingAnimation() {
        LogUtil.info(TAG, "stopLoadingAnimation()")
        mLoadingView?.clearAnimation()
    }

    /**
     * Main-looper handler used only for the delayed hide of the dim view.
     */
    private val mHideDimHandler = Handler(Looper.getMainLooper())
    private val HIDE_DIM_DELAY = 100L
    private fun setDimVisible(isVisible : Boolean) {
        LogUtil.debug(TAG, "setDimVisible() call | isVisible : $isVisible")

        // The dim view is only used on Android 12 (API level S) and later, and only when
        // getDisplayReolution() returns 1.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            LogUtil.info(TAG, "setDimVisible() not support sdk version")
            return
        }
        if(1 != STBAPIManager.getInstance().getDisplayReolution()) {
            LogUtil.info(TAG, "setDimVisible() not support current resolution")
            return
        }

        val dimView = findViewById(R.id.boot_dim)

        if(dimView != null) {
            if (isVisible) {
                dimView.visibility = View.VISIBLE
            } else {
                // Hiding is delayed by HIDE_DIM_DELAY, 100 ms, while showing happens at once.
                mHideDimHandler.postDelayed({ dimView.visibility = View.GONE }, HIDE_DIM_DELAY)
            }
        } else {
            LogUtil.debug(TAG, "setDimVisible() dimView is null")
        }

    }

    /**
     * Shows the dim view, sets the display to 1920×1080 at density 320, and then hides the dim
     * view after 100 ms.
     */
    private fun overrideResolution() {
        LogUtil.debug(TAG, "overrideResolution() call")
        setDimVisible(true)
        DisplayUtil.adjustDisplay(1920, 1080, 320)
        setDimVisible(false)
    }


    companion object {

        const val DATA_BOOLEAN_CERT_AUTHENTICATION_STB_OK = "DATA_BOOLEAN_CERT_AUTHENTICATION_STB_OK"

        /**
         * Message codes 3 to 5 go to mRollingHandler and codes 10 to 21 go to mBootReadyHandler.
         */
        private const val MSG_ROLLING = 3
        private const val MSG_BOOTCOMPLETE = 4
        private const val MSG_BOOTCOMPLETE_DELAY = 5
        private const val MSG_CHECK_TVS_CONNECTION = 10
        private const val MSG_CHECK_NETWORK = 11
        private const val MSG_INIT_STB = 12
        private const val MSG_CLEAR_RO = 13
        private const val MSG_INIT_POLLER = 14
        private const val MSG_CHECK_BOOT_READY = 20
        private const val MSG_CHECK_CHANNEL_INFO = 21

        /**
         * Used both for the 5-second preload timeout and, multiplied by 8, for the 40-second
         * poller timeout.
         */
        private const val TIME_OUT_DELAY = (1000 * 5).toLong() //5초
        private const val BOOTCOMPLETE_DELAY = (1000 * 6).toLong() //6초
        private const val BANNER_ROLLING_DELAY = (1000 * 2).toLong() //2초
        /**
         * Together with GET_IP_WAITING_TIME, this limits the IP wait in checkNetwork() to about 20
         * seconds.
         */
        private const val GET_IP_COUNT: Long = 20
        private const val GET_IP_WAITING_TIME: Long = 1000 // 1초
        /**
         * At 100 ms per retry, this allows about 5 seconds for the SI channel to appear.
         */
        private const val CHECK_SI_CHANNEL_RETRY_COUNT = 50
        const val PROMOTION_MAX_COUNT = 6

        private const val TAG = "BootFragment"
    }
}

/*
 * Connects the home UI to a separate patch service process over two binder interfaces, and tracks
 * whether an upgrade check is in progress. bindPatchService must run first with a context: it
 * binds the service, onServiceConnected keeps the returned IUiAppToService proxy and registers the
 * mServiceToUiApp stub, and from then on the service reports progress, errors and completion
 * through that stub. checkNeedUpgrade raises isPatchProcess and currentCheckReason through
 * setPatchProcess, and the service callbacks lower them again. Work that cannot run yet is parked
 * in mAfterBootRunnable or mAfterResumeRunnable, and other UI code runs it later through
 * runAfterBootRunnable and runAfterResumeRunnable.
 */
package com.evtavik.google.tv.patch

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.RemoteException
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType
import com.evtavik.google.tv.common.util.FileManager
import com.evtavik.google.tv.common.util.LANErrorUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.STBConfig
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager
import com.evtavik.google.tv.interfaces.SendInterfaceManager
import com.evtavik.google.tv.interfaces.send.SendIfNext301
import com.evtavik.google.tv.isqms.ISQMSEnumData
import com.evtavik.google.tv.isqms.ISQMSManager
import com.evtavik.google.tv.logagent.LogAgentBuilder
import com.evtavik.google.tv.logagent.LogAgentManager
import com.evtavik.google.tv.server.ams.SSMAMSData
import com.evtavik.google.tv.server.util.SystemPropertiesUtil
import com.evtavik.patch.IServiceToUiApp
import com.evtavik.patch.IUiAppToService
import java.io.File

class PatchManager {
    /**
     * Callbacks the patch service makes into this app. The stub is handed over in
     * onServiceConnected, so none of these methods are called before the binding completes.
     */
    private val mServiceToUiApp = object : IServiceToUiApp.Stub() {
        // Any pending after-boot popup is dropped and the patch flag is cleared. The box goes to
        // sleep only when the connection was destroyed and the reason code is 4.
        override fun changeTVSystemConnectionState(isDestroy: Boolean, checkUpgradeReasonType: Int) {
            LogUtil.info(LOGD, "changeTVSystemConnectionState(), isDisConnect : $isDestroy, checkReason : $checkUpgradeReasonType")
            mAfterBootRunnable = null
            setPatchProcess(false)
            if (isDestroy && 4 == checkUpgradeReasonType) {
                val galaxyGlobal = STBGlobal.getInstance()
                galaxyGlobal?.sleep()
            }
        }

        // Reports the failure event and clears the patch flag. It returns true only when the
        // reason is not 8 and the main activity is active. For reason 4 in the background,
        // progress 12 parks a finishSleepProcess call until the next resume, while progress 5
        // sleeps at once.
        override fun sendUpgradeError(progressState: Int, errorCode: Int, checkUpgradeReasonType: Int): Boolean {
            val isqmsManager = ISQMSManager.getInstance()
            isqmsManager?.setCheckUpgSwUpgrade(ISQMSEnumData.eUPG_UPGRADE.MODE_FAIL)
            isqmsManager?.sendEvent(21006)

            setPatchProcess(false)
            // Reason 8 returns false before the foreground check, so it never triggers sleep or
            // the resume runnable.
            if (8 == checkUpgradeReasonType) return false

            val galaxyGlobal = STBGlobal.getInstance()
            val mainActivity = galaxyGlobal.getMainActivity()
            val isForeground = mainActivity?.isActive ?: false
            LogUtil.debug(LOGD, "upgradeError() isForeground : $isForeground")

            if (!isForeground) {
                if (4 == checkUpgradeReasonType) {
                    // The threshold of 10 is inclusive: progress 10 already takes the
                    // deferred-resume path.
                    if (10 <= progressState) {
                        mAfterResumeRunnable = Runnable {
                            mainActivity?.finishSleepProcess()
                        }
                    } else {
                        galaxyGlobal.sleep()
                    }
                }
                return false
            }
            return true
        }

        override fun requestSleep() {
            setRequestWebHide(false)
            STBGlobal.getInstance()?.sleep()
        }

        override fun getAmsPocCode(): String {
            return SSMAMSData.AMS_DEFAULT_STB_CODE
        }

        // The service's boolean is turned into the status string that sendDeleteApp expects,
        // "deleteComplete" or "deleteFail".
        override fun appUninstall(uninstallAppId: String?, installResult: Boolean) {
            SendInterfaceManager.getInstance().sendDeleteApp(
                if (installResult) "deleteComplete" else "deleteFail",
                uninstallAppId
            )
        }

        override fun sendDeviceErrSOSAgent() {
            // E2025 - 단말 미등록 오류
            sendSosAgentUIError("E2025", "Patch", "Not registed STB")
        }

        override fun isChildrenSeeLimit(): Boolean {
            return STBGlobal.getInstance()?.isChildrenSeeLimit() ?: false
        }

        override fun rebootRecoveryAfterBoot() {
            STBGlobal.getInstance()?.rebootRecoveryAfterBoot()
        }

        override fun getSwUpdate(): String {
            // Returns the string "0" when no STBAPIManager instance is available.
            return STBAPIManager.getInstance()?.getSwUpdate() ?: "0"
        }

        override fun startUpgrade() {
            // The patch flag is cleared before the CAS, AMS and memory calls, so a later
            // checkNeedUpgrade is not blocked while the upgrade itself runs.
            setPatchProcess(false)

            STBGlobal.getInstance()?.setAutoResetCASProperty()
            STBAPIManager.getInstance()?.setAMSServerCheck("0")
            STBAPIManager.getInstance().optimizeMemory()
        }

        override fun isShowNetworkError(): Boolean {
            val lanError = LANErrorUtil.getInstance()
            return lanError?.isShowNetworkError() ?: false
        }

        // Returns false only for reason 8, which takes the welcome-kit and tooltip branch. Every
        // other reason returns true after the shared steps.
        override fun sendUpgradeComplete(
            patchType: Int,
            rebootFlag: Boolean,
            checkReason: Int,
            fullPatchFilePath: String?
        ): Boolean {
            val isqmsManager = ISQMSManager.getInstance()
            isqmsManager?.setCheckUpgSwUpgrade(ISQMSEnumData.eUPG_UPGRADE.MODE_SUCCESS)
            isqmsManager?.sendEvent(21006)

            // After 2000 ms the handler below drops the cached firmware version, so the next read
            // picks up the new version.
            mRefreshFwVersionDelayHandler.sendEmptyMessageDelayed(0, 2000)

            //기존 웹 폴더 삭제
            if (2 == patchType || 8 == checkReason) {
                // Runs when the patch type is 2 or the reason is 8. The directories are deleted
                // recursively for both packages.
                FileManager.getInstance().deleteDirectory(true, File("/data/data/com.evtavik.tv/app_xwalkcore"))
                FileManager.getInstance().deleteDirectory(true, File("/data/data/com.evtavik.zemkids/app_xwalkcore"))
            }

            setRequestWebHide(false)
            val galaxyGlobal = STBGlobal.getInstance()
            val isBootCompleted = galaxyGlobal.isBootCompleted()

            if (8 == checkReason) {
                // The string is compared as a marker. The literal "SLEEP_MODE" sets the property
                // to "2", and any other value, null included, sets it to "1".
                if ("SLEEP_MODE" == fullPatchFilePath) {
                    SystemPropertiesUtil.getInstance()?.welcomeKitUse = "2"
                } else {
                    SystemPropertiesUtil.getInstance()?.welcomeKitUse = "1"
                }

                STBAPIManager.getInstance()?.resetLightHomeTooltipCount()
                STBAPIManager.getInstance()?.resetLightHomeTooltipDate()
                STBAPIManager.getInstance()?.resetSeniorTooltipCount()
                STBAPIManager.getInstance()?.resetSeniorTooltipDate()
                STBAPIManager.getInstance()?.resetTooltipSeniorBack()

                // When no STBAPIManager is available this becomes "0", the same as the kids-safety
                // setting being off.
                val isKidsSafety = STBAPIManager.getInstance()?.getKidsSafety() ?: "0"
                LogUtil.debug(LOGD, "onReportUpgradeComplete() KidsSafety : $isKidsSafety")
                // Before boot completes, the popup decision is parked for runAfterBootRunnable.
                // With kids safety "0" the popup appears only when isCUG is true at run time; with
                // any other value it always appears. After boot only the kids-safety check
                // applies, and isCUG is not consulted.
                if (!isBootCompleted) {
                    mAfterBootRunnable = Runnable {
                        val isCUG = galaxyGlobal.isCUG()
                        LogUtil.debug(LOGD, "onReportUpgradeComplete() isCUG: $isCUG")
                        if ("0" == isKidsSafety) {
                            if (isCUG) {
                                LogUtil.debug(LOGD, "isCUG=true showPatchTextPopup")
                                showPatchTextPopup(3, null)
                            }
                        } else {
                            showPatchTextPopup(3, null)
                        }
                    }

                } else {
                    if ("0" != isKidsSafety) {
                        showPatchTextPopup(3, null)
                    }
                }

                return false
            }

            return true
        }

        override fun setPatchToastRunnable(popupType: Int, filePath: String?) {
            // Replaces any runnable already pending, so only the latest popup request survives
            // until boot completes.
            mAfterBootRunnable = Runnable {
                showPatchTextPopup(popupType, filePath)
            }
        }

        override fun setPatchProcessFlag(isReset: Boolean) {
            // The isReset argument is ignored, and the patch flag is always cleared.
            setPatchProcess(false)
        }

        override fun isPossibleToUpgrade(): Boolean {
            return STBGlobal.getInstance()?.isPossibleToUpgrade() ?: false
        }

        override fun enablePatchPopupShow(isUrgent: Boolean): Boolean {
            // Answers with the same checks the UI uses itself, so the service and the home UI
            // agree on when a popup may appear.
            return isPossiblePatchPopup(isUrgent)
        }

        override fun requestReboot() {
            STBAPIManager.getInstance().reboot()
        }

        override fun requestRebootAndSleep() {
            // The sleep-after-reboot request is recorded before the reboot call, so it is in place
            // when the box restarts.
            STBGlobal.getInstance().sleepAfterReboot()
            STBAPIManager.getInstance().reboot()
        }

        override fun requestRebootRecovery(path: String?) {
            STBAPIManager.getInstance().rebootRecovery(path)
        }

        override fun isBootCompleted(): Boolean {
            return STBGlobal.getInstance()?.isBootCompleted() ?: false
        }

        // Parses a JSON object into a map and copies the known keys into a menu-navigation event.
        // Unknown keys are ignored. Malformed JSON is logged and nothing is sent, and a null
        // argument only logs. Gson turns plain JSON numbers into Double, so "page_id": 5 becomes
        // "5.0".
        override fun requestSendNaviLog(logParam: String?) {
            logParam?.let {
                LogUtil.info(LOGD, "requestSendNaviLog(), logData $logParam")
                val gson = Gson()
                val mapType = object : TypeToken<HashMap<String, Any>>() {}.type

                var naviParamData: HashMap<String, Any>? = null
                try {
                    // For example, {"page_id":"p1","action_body":{"category":"c"}} produces a
                    // builder with page id p1 and an action body whose category is c.
                    naviParamData = gson.fromJson(logParam, mapType)
                } catch (e: Exception) {
                    LogUtil.info(LOGD, "requestSendNaviLog(), exception : $e")
                }

                if (null != naviParamData) {
                    try {
                        val builder = NewMenuNaviBuilder()
                        with(naviParamData) {
                            forEach { (key, value) ->
                                when (key) {
                                    "page_id" -> builder.setPageId(value.toString())
                                    "action_id" -> builder.setActionId(value.toString())
                                    "page_path" -> builder.setPagePath(value.toString())
                                    "action_body" -> {
                                        // Gson builds nested JSON objects into LinkedTreeMap when
                                        // the target type is Any, so only a non-empty object here
                                        // becomes an action body. Strings and arrays are skipped.
                                        if (value is LinkedTreeMap<*, *> && value.isNotEmpty()) {
                                            val naviActionBody = NewMenuNaviActionBody()
                                            with(value) {
                                                entries.forEach { (actionBodyKey, actionBodyValue) ->
                                                    when (actionBodyKey) {
                                                        "category" -> naviActionBody.setCategory(actionBodyValue.toString())
                                                        "config" -> naviActionBody.setConfig(actionBodyValue.toString())
                                                    }
                                                }
                                            }
                                            builder.setActionBody(naviActionBody)
                                        }
                                    }
                                }
                            }
                        }
                        // The event is sent even when none of the known keys were present, in
                        // which case the builder is empty.
                        NewMenuNaviSendManager.getInstance().processEvent(builder)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } ?: LogUtil.info(LOGD, "requestSendNaviLog(), logData is null")
        }

        // Delivers the result of justCheckUpgrade once, then drops the callback so a second answer
        // reaches nobody.
        override fun resultChecking(isUpgrade: Boolean) {
            mSettingCallback?.requestUpgrade(isUpgrade)
            mSettingCallback = null
        }

        override fun progressFinish() {
            LogUtil.info(LOGD, "progressFinish(), isRequestWebHide : $isRequestWebHide")
            // Moves the web app to the home menu, tagged as coming from patch, unless the last web
            // menu is "IDLE". The request flag is cleared either way.
            if (isRequestWebHide) {
                val lastWebMenu = STBGlobal.getInstance().getLastWebMenu()
                if ("IDLE" != lastWebMenu) {
                    val sendInterfaceManager = SendInterfaceManager.getInstance()
                    val next = SendIfNext301(SendIfNext301.MenuType.home)
                    next.fromMenu = SendIfNext301.FromMenu.patch
                    sendInterfaceManager.moveWebAppMenu(next)
                }
            }

            setRequestWebHide(false)
        }

        override fun sendPatchProgress(step: Int, downloadProgress: Int) {
        }

    }

    /**
     * Set by bindPatchService. startPatchService and unBindPatchService use the context stored
     * here.
     */
    var mContext: Context? = null
    var mActivityManager: ActivityManager? = null
    /**
     * Proxy to the patch service. It is null until onServiceConnected and after
     * onServiceDisconnected, and calls through it are skipped while it is null.
     */
    private var mUiAppToService: IUiAppToService? = null
    /**
     * One-shot receiver for justCheckUpgrade. It is cleared after it is answered, on failure, or
     * by removeSettingCallback.
     */
    private var mSettingCallback: SettingFwCallback? = null
    /**
     * Holds at most one pending action. Each setter overwrites the previous one, and
     * runAfterBootRunnable consumes it.
     */
    var mAfterBootRunnable: Runnable? = null
    /**
     * Filled only by sendUpgradeError for reason 4 in the background, and consumed by
     * runAfterResumeRunnable.
     */
    var mAfterResumeRunnable: Runnable? = null

    /**
     * Changed only through setPatchProcess. While it is true, checkNeedUpgrade does not start
     * another check.
     */
    var isPatchProcess: Boolean = false         //패치 진행 중
        private set
    /**
     * The reason code of the check in progress, or -1 when none is set. setPatchProcess reads it
     * before overwriting it.
     */
    var currentCheckReason = -1    //현재 진행 중인 패치 타입
        private set

    /**
     * Read by progressFinish and written only through setRequestWebHide.
     */
    private var isRequestWebHide: Boolean = false               //패치 끝나고 홈으로 이동시켜야 하는 경우

    companion object {
        /**
         * Created on the first getInstance call and reused after that. getInstance therefore
         * returns an instance every time despite its nullable type.
         */
        var sPushManager: PatchManager? = null
        const val LOGD = "PatchManager"

        @JvmStatic
        fun getInstance(): PatchManager? {
            if (sPushManager == null) {
                sPushManager = PatchManager()
            }

            return sPushManager
        }
    }

    /**
     * Sends a "Native"/"NOTIERROR" event through the log agent, carrying the given code, type and
     * description.
     */
    private fun sendSosAgentUIError(errorCode: String?, errorInfo: String?, errorMsg: String?) {
        LogUtil.info(LOGD, "sendSosAgentUIError called. errorCode=$errorCode, errorType=$errorInfo, description= $errorMsg")

        val logAgentBuilder = LogAgentBuilder("Native", "NOTIERROR")
        logAgentBuilder
            .setErrorCode(errorCode)
            .setErrorType(errorInfo)
            .setDescription(errorMsg)
        LogAgentManager.getInstance()?.sendEventLogData(logAgentBuilder)
    }


    fun isPossiblePatch(): Boolean {
        return !isPatchProcess
    }

    /**
     * Checks run in this order: for non-urgent requests the main activity must be active, then
     * boot must be complete, no network error may be showing, and the current fragment must not be
     * one of four popup types. The first failing check returns false.
     */
    fun isPossiblePatchPopup(isUrgent: Boolean): Boolean {
        LogUtil.info(LOGD, "isPossiblePatchPopup(), isSleepCheckReason : $isUrgent, active : ${STBGlobal.getInstance().getMainActivity()?.isActive}")

        if (!isUrgent) {
            if (STBGlobal.getInstance().getMainActivity()?.isActive != true) {
                LogUtil.info(LOGD, "isPossiblePatchPopup, home ui background")
                return false
            }
        }

        if (STBGlobal.getInstance().isBootCompleted() == false) {
            LogUtil.info(LOGD, "isPossiblePatchPopup, isBootCompleted return")
            return false
        }

        if (LANErrorUtil.getInstance()?.isShowNetworkError() == true) {
            LogUtil.info(LOGD, "isPossiblePatchPopup, isShowNetworkError return")
            return false
        }

        val fragmentType: eFragmentType? = STBGlobal.getInstance()?.getMainActivity()?.currentFragmentType

        if (eFragmentType.POPUP_NOACCESS_SERVICE == fragmentType) {
            LogUtil.info(LOGD, "isPossiblePatchPopup, POPUP_NOACCESS_SERVICE return")
            return false
        } else if (eFragmentType.POPUP_REMOTE_UPDATE == fragmentType) {
            LogUtil.info(LOGD, "isPossiblePatchPopup, POPUP_REMOTE_UPDATE return")
            return false
        } else if (eFragmentType.POPUP_REMOTE_UPDATE_2 == fragmentType) {
            LogUtil.info(LOGD, "isPossiblePatchPopup, POPUP_REMOTE_UPDATE_2 return")
            return false
        } else if (eFragmentType.POPUP_REMOTE_UPDATE_SIMPLE == fragmentType) {
            LogUtil.info(LOGD, "isPossiblePatchPopup, POPUP_REMOTE_UPDATE_SIMPLE return")
            return false
        }

        return true
    }

    private fun setRequestWebHide(isRequest: Boolean) {
        LogUtil.info(LOGD, "setRequestWebHide(), value : $isRequest")
        isRequestWebHide = isRequest
    }

    /**
     * The patch flag and both pending runnables are reset before the service is started and bound
     * again. A failure here is only logged.
     */
    private fun startPatchService() {
        LogUtil.info(LOGD, "startPatchService() called.")
        setPatchProcess(false)
        mAfterBootRunnable = null
        mAfterResumeRunnable = null

        try {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.setClassName(STBConfig.APP_COM_SKB_GOOGLE_TVPATCH, "com.evtavik.google.tvpatch.PatchService")
            mContext?.startService(intent)
            bindPatchService()
        } catch (e: Exception) {
            LogUtil.info(LOGD, "startPatchService(), exception")
            e.printStackTrace()
        }
    }

    private fun bindPatchService() {
        bindPatchService(mContext)
    }

    /**
     * Must be called before any service call, since the proxy only arrives through mConnection.
     * The context is stored for later unbind and restart. BIND_AUTO_CREATE creates the service if
     * it is not running.
     */
    fun bindPatchService(context: Context?) {
        LogUtil.info(LOGD, "bindPatchService() called")
        mContext = context
        val am = context?.getSystemService(Context.ACTIVITY_SERVICE)

        if (am is ActivityManager) {
            mActivityManager = am
        }

        val intent = Intent()
        intent.setClassName(STBConfig.APP_COM_SKB_GOOGLE_TVPATCH, "com.evtavik.google.tvpatch.PatchService")
        mContext?.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
    }

    private val mConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // PatchService의 IUiAppToService를 받아와서
            // registerHomeUiCallback()으로 콜백을 등록한다.
            LogUtil.info(LOGD, "onServiceConnected()")

            try {
                mUiAppToService = IUiAppToService.Stub.asInterface(service)
                mUiAppToService?.registerHomeUiCallback(mServiceToUiApp)
                // If the service is already showing a patch popup when the binding completes, it
                // is asked to hide it.
                if (mUiAppToService?.isShowingPatchPopup() == true) {
                    mUiAppToService?.hidePatchUi()
                }
            } catch (e : RemoteException) {
                LogUtil.info(LOGD, "ServiceConnection() RemoteException")
            } catch (e : Exception) {
                LogUtil.info(LOGD, "ServiceConnection() exception")
            }
        }

        // Drops the dead proxy and restarts the service. The restart clears the patch flag and
        // both runnables, then binds again.
        override fun onServiceDisconnected(className: ComponentName) {
            LogUtil.info(LOGD, "onServiceDisconnected()")
            mUiAppToService = null
            startPatchService()
        }
    }

    fun unBindPatchService() {
        LogUtil.info(LOGD, "unBindPatchService() called")

        try {
            // The callback is unregistered with a null argument. The proxy field itself keeps its
            // value after the unbind.
            mUiAppToService?.unregisterHomeUiCallback(null)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

        mContext?.unbindService(mConnection)
        mActivityManager = null
    }

    /**
     * Clears both local flags before asking the service to cancel. If the proxy is null, only the
     * local state changes.
     */
    fun cancelDownload() {
        LogUtil.info(LOGD, "cancelDownload.")

        setPatchProcess(false)
        setRequestWebHide(false)
        try {
            mUiAppToService?.cancelDownLoad()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The answer arrives later through resultChecking. If the proxy is null, the call does nothing
     * and the callback stays pending. If the call throws, the callback gets false at once.
     */
    fun justCheckUpgrade(callback: SettingFwCallback?) {
        LogUtil.info(LOGD, "justCheckUpgrade.")

        mSettingCallback = callback
        try {
            mUiAppToService?.justFwCheck()
        } catch (e: Exception) {
            e.printStackTrace()
            mSettingCallback?.requestUpgrade(false)
            mSettingCallback = null
        }
    }

    fun removeSettingCallback() {
        mSettingCallback = null
    }

    /**
     * Gets an ActivityManager from the main activity if binding did not supply one. It returns
     * true only when a running process named after the patch package has foreground importance.
     * With no such process, or no ActivityManager, it returns false.
     */
    private fun isAlivePatchProgress(): Boolean {
        if (mActivityManager == null) {
            val am = STBGlobal.getInstance().getMainActivity()?.getSystemService(Context.ACTIVITY_SERVICE)
            if (am is ActivityManager) {
                mActivityManager = am
            }
        }

        val processInfoList = mActivityManager?.runningAppProcesses
        var tvPatch: RunningAppProcessInfo? = null
        if (processInfoList != null && processInfoList.isNotEmpty()) {
            for (processInfo in processInfoList) {
                if (processInfo == null) continue
                if (STBConfig.APP_COM_SKB_GOOGLE_TVPATCH == processInfo.processName) {
                    tvPatch = processInfo
                    break
                }
            }
        }

        return tvPatch != null && tvPatch.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    /**
     * Reason 5 is skipped while the patch UI is busy: on SDK 31 and later the service is asked
     * whether its progress UI is showing, and on older versions the process-importance check is
     * used. If a check is already running, reason 4 only finishes the sleep process. Otherwise the
     * flag is raised and the service is asked to check.
     */
    fun checkNeedUpgrade(checkUpgradeReasonType: Int) {
        LogUtil.info(LOGD, "checkNeedUpgrade() checkReason : [$checkUpgradeReasonType], mIsPatchProcess : [$isPatchProcess]")
        mAfterBootRunnable = null

        var disablePatch = false
        if (5 == checkUpgradeReasonType) {
            // foreground라면 check 무시.
            if (Build.VERSION.SDK_INT >= 31) {
                disablePatch = try {
                    mUiAppToService?.isShowingProgressUi() ?: false
                } catch (e: RemoteException) {
                    LogUtil.info(LOGD, "checkNeedUpgrade() isShowingProgressUi RemoteException")
                    false
                }
            } else {
                disablePatch = isAlivePatchProgress()
            }
            LogUtil.info(LOGD, "checkNeedUpgrade() disablePatch : [$disablePatch]")
        }

        if (disablePatch) return

        if (isPatchProcess) {
            if (4 == checkUpgradeReasonType) {
                val galaxyGlobal = STBGlobal.getInstance()
                galaxyGlobal?.getMainActivity()?.finishSleepProcess()
            }
            return
        }

        setRequestWebHide(false)

        try {
            setPatchProcess(true, checkUpgradeReasonType)
            // A null proxy throws here through !!, and that case is treated like a remote failure:
            // the service is restarted.
            mUiAppToService!!.checkUpgradeState(checkUpgradeReasonType)
            return
        } catch (e: RemoteException) {
            LogUtil.info(LOGD, "checkNeedUpgrade() RemoteException")
            e.printStackTrace()
            // startPatchService calls setPatchProcess(false) itself. With reason 4 that call
            // already runs finishSleepProcess and resets the reason to -1, so the
            // setPatchProcess(false) below does not run it a second time.
            startPatchService()
        } catch (e: NullPointerException) {
            LogUtil.info(LOGD, "checkNeedUpgrade() NullPointerException")
            e.printStackTrace()
            startPatchService()
        } catch (e: Exception) {
            LogUtil.info(LOGD, "checkNeedUpgrade() exception")
            e.printStackTrace()
        }

        // Reached only on failure. For the generic-exception path with reason 4, this call sees
        // currentCheckReason 4, finishes the sleep process, and the box then sleeps.
        setPatchProcess(false)
        if (4 == checkUpgradeReasonType) {
            STBGlobal.getInstance()?.sleep()
        }
    }

    fun hasAfterBootRunnable(): Boolean {
        return (mAfterBootRunnable != null)
    }

    /**
     * The runnable is cleared after it runs, so each stored action runs at most once.
     */
    fun runAfterBootRunnable() {
        LogUtil.info(LOGD, "runAfterBootRunnable() called")
        mAfterBootRunnable?.run()
        mAfterBootRunnable = null
    }

    /**
     * A failure is only logged. The popup is not retried and not stored for later.
     */
    private fun showPatchTextPopup(popupType: Int, patchType: String?) {
        LogUtil.info(LOGD, "showPatchTextPopup() called")

        try {
            mUiAppToService?.showPatchToastView(popupType, patchType)
        } catch (e: RemoteException) {
            LogUtil.info(LOGD, "showPatchTextPopup() RemoteException")
            e.printStackTrace()
        } catch (e: Exception) {
            LogUtil.info(LOGD, "showPatchTextPopup() exception")
            e.printStackTrace()
        }
    }

    /**
     * Whenever the previous reason was 4, the sleep process is finished, even when the new value
     * is true. For example, setPatchProcess(true, 4) followed by setPatchProcess(false) calls
     * finishSleepProcess once and leaves the reason at -1.
     */
    fun setPatchProcess(isPatching: Boolean, checkUpgradeReasonType: Int = -1) {
        LogUtil.info(LOGD, "setPatchProcess(), isPatch : [$isPatching], checkReason : [$checkUpgradeReasonType], curCheckReason : [$currentCheckReason]")
        isPatchProcess = isPatching

        if (4 == currentCheckReason) {
            val galaxyGlobal = STBGlobal.getInstance()
            galaxyGlobal?.getMainActivity()?.finishSleepProcess()
        }
        currentCheckReason = checkUpgradeReasonType
    }

    fun runAfterResumeRunnable() {
        LogUtil.info(LOGD, "runAfterResumeRunnable() called")
        mAfterResumeRunnable?.run()
        mAfterResumeRunnable = null
    }

    /**
     * Returns true if the service shows a popup or has been asked to show one. It returns false
     * when the proxy is null or either call throws.
     */
    fun isPatchPopupShowing(): Boolean {
        var isShowing = false
        try {
            val isPopupShowState = mUiAppToService?.isShowingPatchPopup() == true            //현재 화면에 팝업이 떠있는 경우
            val isPopupShowFlag = mUiAppToService?.isRequestShowPatchPopup() == true         //아직 팝업은 안 떴지만 띄우기로한 상태인 경우

            LogUtil.info(LOGD, "isPatchPopupShowing(), isPopupShowState : $isPopupShowState, isPopupShowFlag : $isPopupShowFlag")
            if (isPopupShowState || isPopupShowFlag) {
                isShowing = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return isShowing;
    }

    /**
     * Receives the one answer to justCheckUpgrade, true when the service reports that an upgrade
     * is needed.
     */
    interface SettingFwCallback {
        fun requestUpgrade(needUpgrade: Boolean)
    }

    /**
     * Built without an explicit Looper, so the thread that creates this instance must have one.
     * Every message, whatever its content, clears the firmware version held in memory.
     */
    private val mRefreshFwVersionDelayHandler = Handler(Handler.Callback { msg: Message? ->
        STBGlobal.getInstance()?.resetStbFwVersionInMemory()
        false
    })

}

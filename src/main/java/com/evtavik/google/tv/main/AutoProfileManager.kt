/*
 * Detects which viewer profile is in front of the set-top box and offers a profile-switch toast
 * for it. The flow is getPairingList, then the one-shot RCU handler, then sendPushServer. When the
 * server reports auto-detect devices that map to profiles, an mDNS discovery and a BLE scan run in
 * parallel for 10 seconds. Both feed detected ids into the shared AutoDetectingId list. About 100
 * ms after the scans stop, ShowAutoDetectingProfileToast checks playback and screen state and
 * shows the toast only when exactly one id was detected.
 */
package com.evtavik.google.tv.main

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import com.evtavik.google.tv.bundle.CommandBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.RCUAgentUtil
import com.evtavik.google.tv.common.util.SmartRCUAgent.SmartRCUAgentItem
import com.evtavik.google.tv.controller.UIControlManager
import com.evtavik.google.tv.global.ProfileManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.server.ServerRequest
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.prof.request.RequestPROF_130
import com.evtavik.navigator.networklib.service.prof.response.ResponsePROF_002
import com.evtavik.navigator.networklib.service.prof.response.ResponsePROF_130
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class AutoProfileManager {
    /**
     * Companion holding all state and entry points; every member is static-like, so all callers
     * share one list of detected ids, one handler and one pair of listeners.
     */
    companion object Instance{

        private var LOGD: String = "AutoProfileManager"
        /**
         * Non-null only while a pairing-list request is outstanding; the handler clears it after
         * its first message.
         */
        private var mRCUResponseHandler: Handler? = null
        /**
         * Ids collected by NSD and BLE during one detection round. The adds are skipped while it
         * is null: it is set to a fresh list by getPairingList and back to null once a toast is
         * shown.
         */
        private var AutoDetectingId: ArrayList<String?>? = null
        private var mResponsePairingListResponse: SmartRCUAgentItem.ResponsePairingList? = null
        /**
         * Pairing items whose ServiceType is "B" from the last successful pairing-list response;
         * sendPushServer matches their device ids against the server list.
         */
        var mBtvPairingItems: ArrayList<SmartRCUAgentItem.PairingItem> = ArrayList()
        /**
         * Read once, when the companion object is first initialized; later changes to the global
         * main activity are not seen here.
         */
        private var mActivity: MainActivity? = STBGlobal.getInstance().getMainActivity()
        private var mProfileSuccessListener: profileSuccessListner? = null
        private var mShowDockListener: showDockListner? = null
        /**
         * True from the start of a scan round in sendPushServer until stopScan or stopDiscovery
         * resets it. ShowAutoDetectingProfileToast refuses to run while it is set.
         */
        private var isScanning = false
        /**
         * Set to true when the battery popup is cleared to make room for the detection toast.
         */
        var isBatteryNoti =false

        interface profileSuccessListner {
            fun profileChange()
        }

        interface showDockListner {
            fun isShowDock(isShow: Boolean)
        }

        // 네트워크 서비스 검색 콜백 - nsd, ble
        private val mNsdManager: NsdManager by lazy {
            (STBGlobal.getInstance().mainActivity?.getSystemService(Context.NSD_SERVICE)) as NsdManager
        }

        /**
         * Resolved services carrying the skb_iptv attribute, keyed in practice by the name before
         * the first space. It is used to skip repeats and is cleared in stopDiscovery.
         */
        private val mNsdServiceInfos: MutableList<NsdServiceInfo> = mutableListOf()

        /**
         * The NSD callbacks report this type with a trailing dot, which is why onServiceFound
         * compares against "$mServiceType.".
         */
        private val mServiceType = "_skb_auto_detect._tcp"

        val mIdList: List<String> = mutableListOf()

        /**
         * Resolved once on first use. From Android S on it comes from BluetoothManager via the
         * main activity; on earlier releases it uses the deprecated default adapter.
         */
        private val mBluetoothAdapter by lazy {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val bluetoothManager =
                    STBGlobal.getInstance().mainActivity?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                bluetoothManager.adapter
            } else {
                BluetoothAdapter.getDefaultAdapter()
            }
        }
        /**
         * Also lazy, so the adapter is only looked up when a scan actually starts or stops.
         */
        private val mBluetoothLeScanner: BluetoothLeScanner by lazy { mBluetoothAdapter.bluetoothLeScanner }

        private val mBleScanResults = mutableListOf<ScanResult?>()

        /**
         * Used only as the key into a scan record's manufacturer-specific data; only the presence
         * of an entry is checked, never its bytes.
         */
        private val SCAN_FILTER_MANUFACTURER_ID = 0x1000 // 4096

        /**
         * Entry point of a detection round. It registers the handler and sends the pairing-list
         * request, then gives AutoDetectingId a fresh empty list so later NSD and BLE results can
         * be recorded.
         */
        fun getPairingList() {
            createRCUHandler()
            AutoDetectingId = ArrayList()
        }

        /**
         * The handler is created with the no-argument Handler constructor, so this must run on a
         * thread with a Looper. When a handler is still pending, no second one is registered, but
         * the request is sent again.
         */
        private fun createRCUHandler() {
            if (mRCUResponseHandler == null) {
                // Returning true marks the message as consumed.
                mRCUResponseHandler = Handler { msg ->
                    when (msg.what) {
                        // 154: 페어링 리스트 응답
                        TVSManager.REQUEST_GET_PAIRING_LIST -> {
                            // A non-matching payload becomes null through the safe cast, so all
                            // the checks below fail and nothing is sent.
                            mResponsePairingListResponse = msg.obj as? SmartRCUAgentItem.ResponsePairingList

                            if (mResponsePairingListResponse?.PairingItems != null && mResponsePairingListResponse?.ResultCode != null) {
                                // Only result code "0000" (case ignored) is processed; any other
                                // code ends the round silently.
                                if ("0000".equals(mResponsePairingListResponse?.ResultCode, ignoreCase = true)) {
                                    var isEmptyList = false
                                    if (mResponsePairingListResponse != null) {
                                        if (mResponsePairingListResponse!!.PairingItems != null && mResponsePairingListResponse!!.PairingItems!!.size == 0) {
                                            isEmptyList = true
                                        }
                                    }

                                    if (!isEmptyList) {
                                        mBtvPairingItems = ArrayList()
                                        LogUtil.debug(LOGD, "mGetPairingListResponse: $mResponsePairingListResponse, resultCode: " + mResponsePairingListResponse?.ResultCode + ", size : " + mResponsePairingListResponse?.PairingItems?.size)
                                        if (mResponsePairingListResponse?.PairingItems != null) {
                                            for (item in mResponsePairingListResponse?.PairingItems!!) {
                                                // Only pairings with ServiceType "B" are kept. For
                                                // example, items typed B, X and b leave two entries.
                                                if ("B".equals(item.ServiceType, ignoreCase = true)) {
                                                    mBtvPairingItems.add(item)
                                                }
                                            }
                                            // The server is contacted only when at least one "B"
                                            // pairing exists.
                                            if (mBtvPairingItems.size > 0) {
                                                sendPushServer()
                                            }
                                        }
                                    }
                                }
                            }


                        }
                        else -> {}
                    }
                    // Runs for every message this handler sees, not only the pairing-list reply,
                    // so it handles exactly one message and then unregisters itself.
                    TVSManager.getInstance().removeRCUResponseHandler(mRCUResponseHandler)
                    mRCUResponseHandler = null
                    true
                }

                // Registration happens before the request is sent, so the reply cannot arrive with
                // no handler listening.
                TVSManager.getInstance().addRCUResponseHandler(mRCUResponseHandler)
            }
            sendRCURequest(TVSManager.REQUEST_GET_PAIRING_LIST)
        }

        /**
         * Sends only the request code as an empty message; the reply arrives through the handler
         * registered with TVSManager.
         */
        private fun sendRCURequest(requestCode: Int) {
            val rcuRequestHandler: RCUAgentUtil = TVSManager.getInstance().rcuRequestHandler
            LogUtil.debug(LOGD, "requestCode=$requestCode")
            rcuRequestHandler.sendEmptyMessage(requestCode)
            LogUtil.debug(LOGD, "mTVSManager.getRCURequestHandler() : " + TVSManager.getInstance().rcuRequestHandler)

        }

        /**
         * Only one listener is kept; a new call replaces the previous one, and null removes it.
         */
        fun setProfileSuccessListener(listner: profileSuccessListner?) {
            mProfileSuccessListener = listner
        }

        /**
         * Does nothing when no listener is registered.
         */
        fun sendProfileChange() {
            if (mProfileSuccessListener != null) {
                mProfileSuccessListener!!.profileChange()
            }
        }

        /**
         * Only one listener is kept; a new call replaces the previous one.
         */
        fun setShowDockListener(listner: showDockListner?) {
            mShowDockListener = listner
        }

        /**
         * Forwards the flag to the registered listener, or does nothing if none is set.
         */
        fun sendShowDock(isShow: Boolean) {
            if (mShowDockListener != null) {
                mShowDockListener!!.isShowDock(isShow)
            }
        }

        /**
         * Discovery is bounded to 10 seconds. stopDiscovery then also clears isScanning and the
         * found-service list.
         */
        fun startNsd(){
            LogUtil.debug(LOGD, "startNsd()")
            startDiscovery()
            // Posted to the main looper, so the stop runs on the main thread whatever thread
            // called startNsd.
            Handler(Looper.getMainLooper()).postDelayed({
                stopDiscovery()
            }, 10000L)
        }

        /**
         * A single listener instance is reused, so stopServiceDiscovery in stopDiscovery can refer
         * to the same object that started discovery.
         */
        private val mDiscoveryListener: NsdManager.DiscoveryListener =
            object : NsdManager.DiscoveryListener {
                override fun onDiscoveryStarted(regType: String) {
                    LogUtil.debug(LOGD, "Service discovery started")
                }

                override fun onServiceFound(service: NsdServiceInfo) {
                    LogUtil.debug(LOGD, "Service discovery success - $service")
                    // Keeps only the text before the first space, e.g. "ABC 2" becomes "ABC". The
                    // same trimming is repeated in the lost and resolve callbacks so names compare
                    // equal.
                    service.serviceName = service.serviceName.split(" ")[0]
                    // Any type other than the auto-detect type with its trailing dot is only
                    // logged.
                    if (service.serviceType != "$mServiceType.") {
                        LogUtil.debug(LOGD, "Unknown Service Type: " + service.serviceType)
                    } else {
                        // A name that is already resolved is not resolved again within the same
                        // round.
                        if (mNsdServiceInfos.map { it.serviceName }.contains(service.serviceName)) {
                            LogUtil.debug(LOGD, "Already exist: " + service.serviceName)
                        } else {
                            LogUtil.debug(LOGD, "onServiceFound(): " + service.attributes)
                            // A new listener object is passed for each resolve request.
                            mNsdManager.resolveService(service, NsdResolveListener())
                        }
                    }
                }

                override fun onServiceLost(service: NsdServiceInfo) {
                    service.serviceName = service.serviceName.split(" ")[0]
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        // removeIf needs API level N; on older devices a lost service stays listed
                        // until stopDiscovery clears the list.
                        mNsdServiceInfos.removeIf { it.serviceName == service.serviceName }
                    }
                    LogUtil.debug(LOGD, "Service lost: $service")
                }

                override fun onDiscoveryStopped(serviceType: String) {
                    LogUtil.debug(LOGD, "Discovery stopped: $serviceType")
                }

                override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
                    mNsdManager.stopServiceDiscovery(this)
                    LogUtil.debug(LOGD, "Discovery failed: Error code:$errorCode")
                }

                override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
                    mNsdManager.stopServiceDiscovery(this)
                    LogUtil.debug(LOGD, "Discovery failed: Error code:$errorCode")
                }
            }

        /**
         * Turns a resolved service into a detected id. Only services whose TXT attributes include
         * the key skb_iptv count.
         */
        private class NsdResolveListener : NsdManager.ResolveListener {
            override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
                LogUtil.debug(LOGD, "Resolve failed: $errorCode")
            }

            override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                LogUtil.debug(LOGD, "Resolve Succeeded. $serviceInfo")
                serviceInfo.serviceName = serviceInfo.serviceName.split(" ")[0]

                // Two resolves of the same name can finish after one another; this check keeps
                // only the first.
                if (mNsdServiceInfos.map { it.serviceName }.contains(serviceInfo.serviceName)) {
                    LogUtil.debug(LOGD, "Already exist: " + serviceInfo.serviceName)
                    return
                }

                LogUtil.debug(LOGD, "onServiceResolved(): " + serviceInfo.attributes)
                // Services without skb_iptv are not stored, so they can be found and resolved
                // again later in the round.
                if (serviceInfo.attributes.containsKey("skb_iptv")) {
                    LogUtil.debug(LOGD, "onServiceResolved(): skb_iptv , serviceName : " + serviceInfo.serviceName)
                    // When AutoDetectingId is null (no round running, or a toast was already
                    // shown), the name is not recorded, but it is still added to mNsdServiceInfos.
                    if (AutoDetectingId != null && !AutoDetectingId!!.contains(serviceInfo.serviceName)) {
                        LogUtil.debug(LOGD, "onServiceResolved(): AutoDetectingId add , serviceName : " + serviceInfo.serviceName)
                        AutoDetectingId?.add(serviceInfo.serviceName)
                    }
                    mNsdServiceInfos.add(serviceInfo)
                }
            }
        }

        /**
         * Uses DNS-SD discovery for mServiceType; results arrive through mDiscoveryListener.
         */
        private fun startDiscovery() {
            LogUtil.debug(LOGD, "startDiscovery()")
            mNsdManager.discoverServices(
                    mServiceType,
                    NsdManager.PROTOCOL_DNS_SD, mDiscoveryListener
            )
        }

        /**
         * If stopServiceDiscovery throws, the flag reset and list clear below are skipped because
         * they share the try block.
         */
        private fun stopDiscovery() {
            LogUtil.debug(LOGD, "stopDiscovery()")
            try {
                mNsdManager.stopServiceDiscovery(mDiscoveryListener)

                // Cleared here and in stopScan, so the toast check 100 ms later sees false once
                // either scan has stopped.
                isScanning = false
                mNsdServiceInfos.clear()
            } catch (e: Exception) {
                LogUtil.debug(LOGD, "stopDiscovery() e:$e")
            }
        }



        /**
         * Logs a navigation event for the profile scan popup and then starts the BLE scan. The
         * scan stops after 10000 ms and the toast check runs at 10100 ms, so it follows both this
         * stop and the NSD stop posted at the same time.
         */
        private fun startBle(profileIds: List<String>) {
            LogUtil.debug(LOGD, "startBle() : $profileIds")
            // The builder setters are chained, so the action id, page id and page path all end up
            // in the same event.
            val naviBundle = NewMenuNaviBuilder()
            naviBundle.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PROFILE_SCAN)
                        .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.POPUP_PROFILE)
                        .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.POPUP_PROFILE)
            NewMenuNaviSendManager.getInstance().processEvent(naviBundle)

            startScan(profileIds)

            Handler(Looper.getMainLooper()).postDelayed({
                // 10초 후 scan 종료
                stopScan()
            }, 10000L)

            Handler(Looper.getMainLooper()).postDelayed({
                ShowAutoDetectingProfileToast()
            }, 10100L) // Scan 종료 100ms 이후 실행
        }

        private fun startScan(profileIds: List<String>) {
            LogUtil.debug(LOGD, "startScan()")
            val scanSettings =
                ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build()

            // Each profile id becomes a service-UUID filter, so every id must be in UUID form.
            // UUID.fromString throws outside the try block below on any other value.
            val scanFilter = profileIds.map {
                ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid(UUID.fromString(it)))
                    .build()
            }

            LogUtil.debug(LOGD, "startScan() scanFilter : $scanFilter , scanSettings : $scanSettings")
            try {
                // Errors from starting the scan, such as a missing adapter or permission, are
                // logged and swallowed; the timed stop and toast check still run.
                mBluetoothLeScanner.startScan(scanFilter, scanSettings, mLeScanCallback)
            } catch (e: Exception) {
                LogUtil.debug(LOGD, "startScan() e:$e")
            }
        }

        /**
         * Clears isScanning before stopping, so the flag is reset even when stopScan throws.
         */
        private fun stopScan() {
            LogUtil.debug(LOGD, "stopScan()")
            isScanning = false
            try {
                mBluetoothLeScanner.stopScan(mLeScanCallback)
            } catch (e: Exception) {
                LogUtil.debug(LOGD, "stopScan() e:$e")
            }
        }

        // Device scan callback.
        private val mLeScanCallback: ScanCallback = object : ScanCallback() {
            // Called for each advertisement that matches one of the UUID filters; all failures
            // inside are swallowed.
            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                LogUtil.debug(LOGD, "onScanResult type : $callbackType , result : $result")
                super.onScanResult(callbackType, result)

                try {
                    // Results with no service UUIDs are ignored entirely.
                    if (result?.scanRecord?.serviceUuids != null) {
                        mBleScanResults.add(result)
                        // Only the first advertised service UUID is used as the detected id, as a
                        // string.
                        val deviceName = result.scanRecord?.serviceUuids?.get(0)?.toString()
                        LogUtil.debug(LOGD, "mLeScanCallback UUID : $deviceName")
                        val manufacturerData =result.scanRecord?.manufacturerSpecificData?.get(SCAN_FILTER_MANUFACTURER_ID)
                        // The id is recorded only when the record carries manufacturer data under
                        // SCAN_FILTER_MANUFACTURER_ID, a round is active, and the id is not
                        // already listed. Repeated advertisements therefore add one entry.
                        if(manufacturerData != null && AutoDetectingId !=null && !AutoDetectingId!!.contains(deviceName)) {
                            LogUtil.debug(LOGD, "AutoDetectingId add : $deviceName")
                            AutoDetectingId?.add(deviceName)
                        }
                    }
                }catch (e:Exception){

                }



            }
        }

        /**
         * Cancels a round: it stops both scans and unregisters any pending pairing-list handler,
         * so a late reply is not processed. Exceptions are swallowed.
         */
        fun StopScanDiscovery(){
            try{
                stopScan()
                stopDiscovery()
                if (mRCUResponseHandler != null) {
                    TVSManager.getInstance().removeRCUResponseHandler(mRCUResponseHandler)
                    mRCUResponseHandler = null;
                }
            }catch (e:Exception){

            }
        }


        /**
         * Decides whether to show the switch-profile toast for the single detected id. It returns
         * at the first failed condition: scanning still active, not exactly one id, the profile
         * not opted in, the profile already current, blocking playback, an unsupported screen, a
         * background activity, or blocked web menus.
         */
        fun ShowAutoDetectingProfileToast() {
            // Returns early while the flag is still set, which keeps the toast from showing before
            // the scans finish.
            if (isScanning) {
               LogUtil.debug(LOGD, "showAutoDetectingProfileToast isScanning")
                return
            }
            try {
                // Two or more detections, such as one id from NSD and another from BLE, fall
                // through to the log at the end and show nothing.
                if (AutoDetectingId != null && AutoDetectingId!!.size == 1) {
                    if (AutoDetectingId != null && AutoDetectingId!!.size == 1) {
                        val id = AutoDetectingId!![0]
                        if(ProfileManager.getProfileItem(id) != null){
                            val profileItem = ProfileManager.getProfileItem(id)!!
                            LogUtil.debug(LOGD, "showAutoDetectingProfileToast check id :" + profileItem.profile_id + ", auto_detect_yn : "+ profileItem.auto_detect_yn)
                            // A detected profile whose auto_detect_yn is not "Y" is dropped. That
                            // leaves the list empty, so the size check further down stops the
                            // toast.
                            if ("Y" != profileItem.auto_detect_yn) {
                                AutoDetectingId!!.remove(id)
                            }
                        }
                    }

                    // Falls back to the start profile when no current profile id is set (null or
                    // empty).
                    var profileId = ProfileManager.getProfileId()
                    if(profileId.isNullOrEmpty()){
                        profileId = ProfileManager.getStartProfileId()
                    }
                    // If the detected profile is already the active one, no toast is needed.
                    if (AutoDetectingId != null && AutoDetectingId!!.size > 0 && profileId != null && profileId == AutoDetectingId?.get(0)) {
                        LogUtil.debug(LOGD, "ShowAutoDetectingProfileToast getProfileId is same")
                        return
                    }

                    LogUtil.debug(LOGD, "CourrentPlayerType :" + STBGlobal.getInstance().getCurrentPlayerType() )
                    // VOD playback blocks the toast unless the content is a promotion; when
                    // content info is null the toast is not blocked here.
                    if(STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.VOD) {
                        val contentInfo = STBGlobal.getInstance().getCurrentVODContentInfo()
                        if(contentInfo != null && PlayType.PROMOTION != contentInfo!!.getVODPlayType()) {
                            LogUtil.debug(LOGD, "ShowAutoDetectingProfileToast return VOD play")
                            return
                        }
                    }

                    // Virtual-channel and app-channel playback always block the toast.
                    if(STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.VIRTUAL_CHANNEL ||STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.APP_CHANNEL){
                        LogUtil.debug(LOGD, "ShowAutoDetectingProfileToast return or VIRTUAL_CHANNEL or APP_CHANNEL play")
                        return
                    }

                    // When mActivity is null, nothing happens and nothing is logged.
                    if (mActivity != null) {
                        // web, live wing, smart notice 화면이거나 배터리 알림이 떠 있을 때만 진행
                        val hasFragment = mActivity?.getCurrentFragment() != null
                        // The empty branches act as an allow-list: the web, live wing and smart
                        // notice text screens, or an open battery popup, let the code continue;
                        // any other screen returns.
                        if(hasFragment && mActivity?.getCurrentFragmentType() == TransitionBundle.eFragmentType.G2_WEB){
                        }else if(hasFragment && mActivity?.getCurrentFragmentType() == TransitionBundle.eFragmentType.LIVE_WING) {
                        }else if(hasFragment && mActivity?.getCurrentFragmentType() == TransitionBundle.eFragmentType.SMART_NOTICE_TEXT) {
                        } else if (UIControlManager.getInstance(mActivity!!).isExistFragment(TransitionBundle.eFragmentType.POPUP_BATTERY_NOTI)) {
                        } else {
                            LogUtil.debug(
                                LOGD,
                                "ShowAutoDetectingProfileToast currentType is ??"
                            )
                            return
                        }
                        // Rechecked because the opt-in check above may have emptied the list.
                        if (AutoDetectingId != null && AutoDetectingId!!.size == 1) {
                            if (!mActivity!!.isActive()) {
                                LogUtil.debug(LOGD, "HomeUI is not Foreground")
                                return
                            }// foreground일 경우에만 처리한다
                            // Even on the web screen, the payment, virtual VOD channel and live
                            // schedule menus block the toast.
                            if(mActivity?.getCurrentFragmentType() == TransitionBundle.eFragmentType.G2_WEB && "PAYMENT" ==STBGlobal.getInstance().getLastWebMenu()){
                                LogUtil.debug(LOGD, "ShowAutoDetectingProfileToast return PAYMENT")
                                return
                            }
                            if(mActivity?.getCurrentFragmentType() == TransitionBundle.eFragmentType.G2_WEB && "VIRTUAL_VOD_CHANNEL" ==STBGlobal.getInstance().getLastWebMenu()){
                                LogUtil.debug(LOGD, "ShowAutoDetectingProfileToast return VIRTUAL_VOD_CHANNEL")
                                return
                            }

                            if(mActivity?.getCurrentFragmentType() == TransitionBundle.eFragmentType.G2_WEB && ("LIVE_SCHEDULE" ==STBGlobal.getInstance().getLastWebMenu() || "LIVE_SCHEDULE_POPULAR" ==STBGlobal.getInstance().getLastWebMenu()) ){
                                LogUtil.debug(LOGD, "ShowAutoDetectingProfileToast return LIVE_SCHEDULE_POPULAR or LIVE_SCHEDULE")
                                return
                            }

                            // The UI work runs on the UI thread, since this method is reached from
                            // a main-looper timer but may also be called directly.
                            mActivity!!.runOnUiThread(Runnable {
                                try {
                                    LogUtil.debug(LOGD, "ShowAutoDetectingProfileToast!!")
                                    // An open battery popup is closed first, and isBatteryNoti
                                    // records that it was.
                                    if (UIControlManager.getInstance(mActivity!!).isExistFragment(TransitionBundle.eFragmentType.POPUP_BATTERY_NOTI)) {
                                        try{
                                            val commandBundle = CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE)
                                            commandBundle.putObject(
                                                "DATA_OBJECT_FRAGMENT_TYPE",
                                                TransitionBundle.eFragmentType.POPUP_BATTERY_NOTI
                                            )
                                            mActivity!!.processBundle(commandBundle)
                                            isBatteryNoti = true
                                        }catch (e:Exception){

                                        }
                                    }

                                    // The toast fragment receives the detected id under the key
                                    // STRING_AUTO_DETECTING_ID.
                                    val bundle = TransitionBundle(TransitionBundle.eFragmentType.POPUP_AUTO_DECTECTION_TOAST)
                                    bundle.putString(
                                        "STRING_AUTO_DETECTING_ID",
                                        AutoDetectingId?.get(0))
                                    mActivity!!.processBundle(bundle)
                                    // Nulling the list stops later NSD or BLE results from being
                                    // recorded until the next getPairingList.
                                    AutoDetectingId = null
                                }catch (e:Exception){

                                }
                            })
                        }
                    }
                }else{
                    LogUtil.debug(LOGD, "ShowAutoDetectingProfileToast AutoDectingId : " + AutoDetectingId.toString())
                }
            }catch (e:Exception){

            }
        }

        /**
         * Asks the server which paired devices are auto-detect capable. For each "B" pairing
         * listed in auto_detect_device_list, it collects the profile_id of every profile whose
         * device_id matches, and starts both scans when at least one id is found.
         */
        fun sendPushServer() {

            val currentTimeMillis = System.currentTimeMillis()
            val date = Date(currentTimeMillis)
            // The pattern yields a 14-digit local timestamp: four digits for the year, then two
            // each for month, day, hour, minute and second.
            val timeFormat = SimpleDateFormat("yyyyMMddHHmmss")
            val formatTime = timeFormat.format(date)

            val requestPROF_130 = RequestPROF_130()
            requestPROF_130.stb_id = (STBGlobal.getInstance().stbIdInMemory)
            requestPROF_130.push_request_time = formatTime
            ServerRequest.INSTANCE.request(requestPROF_130, object : ServerResponse {
                override fun onResponse(dto: BaseResponseDto) {
                    LogUtil.debug(LOGD, "sendPushServer onResponse : $dto")
                    if (dto is ResponsePROF_130) {
                        LogUtil.debug(LOGD, "response auto_detect_device_list : " + dto.auto_detect_device_list)
                        LogUtil.debug(LOGD, "response getProfileInfo() : " + ProfileManager.getProfileInfo())
                        if (ProfileManager.getProfileInfo() != null) {
                            val profileInfo = ProfileManager.getProfileInfo()
                            val mProfileList: ArrayList<ResponsePROF_002.profileItem> = profileInfo!!.profiles
                            val idList = mutableListOf<String>()
                            LogUtil.debug(LOGD, "mProfileList " + mProfileList.size + " , mBtvPairingItems " + mBtvPairingItems.size)
                            // A device bound to two profiles adds both ids, and the same id can be
                            // added twice when two pairings share a device id.
                            for (item in mBtvPairingItems) {
                                if (dto.auto_detect_device_list.contains(item.PairingListDeviceID)) {
                                    for (sub in mProfileList) {
                                        LogUtil.debug(LOGD, "item : " + sub.device_id)
                                        if (item.PairingListDeviceID == sub.device_id) {
                                            val id = sub.profile_id

                                            idList.add(id)
                                        }
                                    }
                                }
                            }
                            LogUtil.debug(LOGD, "idList : $idList")
                            // isScanning is set before the scans start, so an early toast call is
                            // refused until a scan stop clears it.
                            if (idList.size > 0) {
                                isScanning = true
                                startNsd()
                                startBle(idList)
                            }
                        }
                    }
                }

                // Failures are only logged, so no scan starts and AutoDetectingId stays an empty
                // list.
                override fun onFailure(dto: BaseResponseDto?, isGwErr: Boolean, isSSLErr: Boolean, t: Throwable?) {
                    LogUtil.debug(LOGD, "sendPushServer onFailure : $dto")
                }
            });
        }

    }
}

/*
 * Collects the shared values that the menu navigation log events carry, in one process-wide
 * instance: service name, PCID and session ID, client IP, timestamps, viewing time, remote-control
 * state, member profile and the EDID data read from an XML file. Identifiers are cached in fields
 * and built on first use. The PCID comes from memory, then from the value STBAPIManager keeps, and
 * only then from a new timestamp plus random digits that is written back; the session ID adds five
 * more random digits to it. The remote-control item and EDID data are filled in by outside events
 * (Bluetooth changes, FileObserver callbacks on worker threads) and read back when key-press and
 * service-status events are built and handed to NewMenuNaviSendManager.
 */
package com.evtavik.google.tv.global

import android.os.Build
import android.os.FileObserver
import android.text.TextUtils

import com.google.gson.Gson
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEdidItem
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_KEY_CODE
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviRemoteControlItem
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager
import com.evtavik.google.tv.global.menuNavi.parse.NewMenuNaviEdidXmlParser
import com.evtavik.google.tv.global.menuNavi.parse.NewMenuNaviMemberItem
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.google.tv.server.config.ServerGlobal

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

class MenuNavigationData {
    companion object {
        private const val LOGD = "MenuNavigationData"

        // 날짜 포맷
        private const val DATE_FORMAT = "yyyyMMddHHmmss.SSS"

        /**
         * Same fields as DATE_FORMAT without the dot, so a PCID timestamp is 17 digits with
         * nothing between seconds and milliseconds.
         */
        private const val DATE_FORMAT_FOR_PCID = "yyyyMMddHHmmssSSS"

        // Page Type(native fix)
        const val pageTypeValue = "native"

        // OS Name(Android fix)
        const val osNameValue = "Android"

        // new_menu_navi poc (rest) STB_APP
        const val newLogPocType = "stb_app"

        // 홈메뉴 리모콘 기능
        const val REMOTE_FUNCTION_BT_CONNECT = "BT connect"
        /**
         * Only BT connect, BT Disconnect and saveData change the stored remote item in
         * setSaveRemoteControlItemForMemory; pairing and the A2dp values fall through it without
         * storing anything.
         */
        const val REMOTE_FUNCTION_BT_DISCONNECT = "BT Disconnect"
        const val REMOTE_FUNCTION_PAIRING = "pairing"
        const val REMOTE_FUNCTION_A2DP_CONNECT = "A2dp Connect"
        const val REMOTE_FUNCTION_A2DP_DISCONNECT = "A2dp Disconnect"
        const val REMOTE_FUNCTION_SAVE_DATA_COLD_BOOT = "saveData"

        // 클라이언트 IP 기본 값
        private const val NEW_MENU_NAVI_CLIENT_IP_DEFAULT_VALUE = "0.0.0.0"

        /**
         * Used as the service name for ordinary IPTV, and reused by getMember as the profile_type
         * of the default profile.
         */
        private const val NEW_MENU_NAVI_SERVICE_NAME = "btv"
        private const val NEW_MENU_NAVI_SERVICE_NAME_CATV = "btv_ipcatv"

        // EDID 파일 위치
        private const val FILE_PATH_EDID_XML = "/data/btv_home/tmp"

        // EDID 파일명
        private const val FILE_NAME_EDID_XML = "hdmi-edid.xml"

        /**
         * Holds the single instance; clearInstance sets it back to null so the next getInstance
         * builds a fresh object with empty caches.
         */
        private var sInstance: MenuNavigationData? = null

        @JvmStatic
        fun getInstance(): MenuNavigationData {
                // Double-checked creation: the unlocked read serves the usual case, and the second
                // null check inside the lock stops two threads that both saw null from each
                // creating an instance.
                return sInstance ?: synchronized(this) {
                    sInstance ?: MenuNavigationData().also { sInstance = it }
                }
            }
    }

    /**
     * The three caches are filled lazily by their getters and emptied by the clear methods, which
     * is how a change of network type, PCID or session is picked up.
     */
    private var mServiceName: String? = null
    private var mSaveSessionId: String? = null
    private var mSavedPcid: String? = null

    //데이터셋팅 (공통 타입)
    var edidDataItem: NewMenuNaviEdidItem? = null
        /**
         * Public to read but only written here, by readEdidFileData, clearEdidFileData and
         * reloadFileEdidData.
         */
        private set

    /**
     * The last remote-control model kept for key logs, with function, status and description
     * blanked; read only through getSaveRemoteControlItemForMemory.
     */
    private var saveRemoteControlItemForMemory: NewMenuNaviRemoteControlItem? = null

    // EDID 파일 감시자 객체
    private var mEdidFileObserver: FileObserver? = null

    // 시청 시작 시간(밀리초 단위)
    private var mContentStartTime: Long = 0

    /**
     * Empties the caches and drops the singleton reference; objects already holding this instance
     * keep using it, and the EDID watcher and stored remote item are left as they are.
     */
    fun clearInstance() {
        LogUtil.info(LOGD, "clearInstance() called")

        mServiceName = null
        mSaveSessionId = null
        mSavedPcid = null

        sInstance = null
    }

    /**
     * New Medu Navi에서 사용하는 서비스명을 구한다.
     * @return
     */
    @Synchronized
    fun getNewLogServiceName(): String? {
        // btv: 일반 IPTV (btv_ipcatv: CATV)
        if (TextUtils.isEmpty(mServiceName)) {
            // An iptvType of "2" selects the CATV name "btv_ipcatv", any other value "btv"; the
            // choice is cached until clearNewLogServiceName runs.
            mServiceName = if ("2" == STBAPIManager.getInstance().iptvType) {
                NEW_MENU_NAVI_SERVICE_NAME_CATV
            } else {
                NEW_MENU_NAVI_SERVICE_NAME
            }
        }
        return mServiceName
    }

    fun clearNewLogServiceName() { mServiceName = null }

    /**
     * 현재 시간을 PCID 포맷으로 가져온다.
     */
    private fun getCurrentTimeForPcid(): String {
        // A new SimpleDateFormat is built on every call, so no formatter instance is shared
        // between the threads that call in here.
        val sdf = SimpleDateFormat(DATE_FORMAT_FOR_PCID, Locale.getDefault())
        val date = Date()
        date.time = System.currentTimeMillis()
        return sdf.format(date)
    }

    /**
     * 현재 시간을 yyyyMMddHHmmss.SSS 포멧으로 가져온다.
     * @see getCurrentTime(long)
     * @return
     */
    fun getCurrentTime(): String {
        // Produces 14 digits for date and time, a dot, then 3 digits of milliseconds.
        return getCurrentTime(System.currentTimeMillis())
    }
    /**
     * 입력된 시간을 yyyyMMddHHmmss.SSS 포멧으로 가져온다.
     * @param time
     * @return
     */
    fun getCurrentTime(time: Long): String {
        val sdf = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
        val date = Date()
        date.time = time
        return sdf.format(date)
    }

    /**
     * 제조사 명을 구한다.
     *
     * @return
     */
    fun getManufacturer(): String {
        // Passes Build.MANUFACTURER straight through, with no caching.
        return Build.MANUFACTURER
    }

    /**
     * 현재 클라이언트 IP를 구한다.
     * 이더넷 상태 정보나 IP가 없으면 0.0.0.0 을 반환
     * @return
     */
    fun getCurrentClientIp(): String {
        val ethernetStatus = STBAPIManager.getInstance().getEthernetStatus()
        var ipAddress: String = NEW_MENU_NAVI_CLIENT_IP_DEFAULT_VALUE
        if (ethernetStatus != null) {
            if (ethernetStatus.ip != null) {
                ipAddress = ethernetStatus.ip
            }
        }
        return ipAddress
    }

    /**
     * 현재 시간, 6자리 임의 난수를 만들고 조합한다.
     * @return
     */
    private fun createNewMenuNaviPcidValue(): String {
        // A 17-digit timestamp followed by 6 random digits, so every PCID built here is 23
        // characters long.
        val yyyymmddhhmmssms = getCurrentTimeForPcid()

        // 6자리 난수 사용
        val randomNumber = randomSeedFor(false)
        return yyyymmddhhmmssms + randomNumber
    }

    /**
     * 난수를 만듬(5 또는 6개)
     *
     * @param isFive 5자리 난수: true, 6자리 난수: false
     *
     * @return
     */
    private fun randomSeedFor(isFive: Boolean): String {
        // Seeded with the current time in milliseconds, so two calls in the same millisecond draw
        // the same number.
        val rand = Random(seed)

        val format = if (isFive) {
            "%05d"
        } else {
            "%06d"
        }

        val randomNumber = if (isFive) {
            // nextInt(99998) gives 0..99997, and adding 1 moves the range to 1..99998; "%05d" pads
            // it, so 42 becomes "00042".
            rand.nextInt(99998) + 1 // 5개
        } else {
            // Range 1..999998, padded by "%06d" to six digits, so 42 becomes "000042".
            rand.nextInt(999998) + 1 // 6 개
        }

        val sb = String.format(Locale.getDefault(), format, randomNumber)
        LogUtil.debug(LOGD, "randNum : $randomNumber, $sb")
        return sb
    }

    /**
     * Feeds randomSeedFor; if reading the clock throws, the seed stays 0.
     */
    val seed: Long
        get() {
            var currentTimeMillis = 0L
            try {
                currentTimeMillis = System.currentTimeMillis()
            } catch (e: Exception) {
            }
            LogUtil.debug(LOGD, "Exception seed current time = " + Date(currentTimeMillis))
            return currentTimeMillis
        }

    /**
     * PCID 를 가져온다.
     * @return
     */
    fun getPcid(): String? {
        // Looks in three places in order: the memory cache, the value STBAPIManager keeps, then a
        // newly generated value that createNewMenuNaviPcid also stores.
        if (!TextUtils.isEmpty(mSavedPcid)) {
            return mSavedPcid
        }

        // 저장된 PCID 가 있는지 확인
        mSavedPcid = STBAPIManager.getInstance().getNewMenuNaviPcid()

        // 저장되어 있지 않으면 새로 만든다.
        if (TextUtils.isEmpty(mSavedPcid)) {
            mSavedPcid = createNewMenuNaviPcid()
        }
        return mSavedPcid
    }

    /**
     * Clears the memory copy and the stored value, so the next getPcid makes a new PCID; the
     * cached session ID is left as it is until clearSessionId.
     */
    fun clearPcid() {
        mSavedPcid = null
        STBAPIManager.getInstance().clearNewMenuNaviPcid()
    }

    /**
     * SessionId 생성, 필요시에만 생성
     * @return
     */
    private fun setSessionId(): String? {
        // Follows the same lookup order as getPcid without calling it, then appends a 5-digit
        // random suffix; a 23-character PCID gives a 28-character session ID.
        if (TextUtils.isEmpty(mSaveSessionId)) {
            if (TextUtils.isEmpty(mSavedPcid)) {
                mSavedPcid = STBAPIManager.getInstance().getNewMenuNaviPcid()
            }

            if (TextUtils.isEmpty(mSavedPcid)) {
                mSavedPcid = createNewMenuNaviPcid()
                if (!TextUtils.isEmpty(mSavedPcid)) {
                    // Only reached when a new PCID was just created; if that came back empty, no
                    // session ID is set and null is returned.
                    mSaveSessionId = mSavedPcid + randomSeedFor(true)
                } else {
                    LogUtil.debug(LOGD, "setSessionId() getPcid is failed")
                }
            } else {
                mSaveSessionId = mSavedPcid + randomSeedFor(true)
            }
        }

        LogUtil.debug(LOGD, "setSessionId() saveSessionId : $mSaveSessionId")
        return mSaveSessionId
    }

    /**
     * Session ID를 가져온다.
     * @return
     */
    fun getSessionId(): String? {
        // The session ID stays fixed from first use until clearSessionId, even across calls to
        // clearPcid.
        return if (TextUtils.isEmpty(mSaveSessionId)) {
            setSessionId()
        } else {
            mSaveSessionId
        }
    }

    /**
     * Only the session cache is reset; the next getSessionId builds a new one from the current
     * PCID.
     */
    fun clearSessionId() {
        LogUtil.info(LOGD, "clearSessionId()")
        mSaveSessionId = null
    }

    /**
     * 새로운 PCID 를 만든다.
     * @return
     */
    private fun createNewMenuNaviPcid(): String {
        // 저장 값이 없으면 PCID 를 신규로 만든다.
        var newPcid = STBAPIManager.getInstance().getNewMenuNaviPcid()
        // Checks the stored value again before generating, so a PCID stored between the caller's
        // check and this call is reused rather than replaced.
        LogUtil.debug(LOGD, "createNewMenuNaviPcid() saved pcid : $newPcid")
        // A new value is written back through setNewMenuNaviPcid, so later lookups, and clearPcid,
        // see it.
        if (TextUtils.isEmpty(newPcid)) {
            newPcid = createNewMenuNaviPcidValue()
            LogUtil.debug(LOGD, "createNewMenuNaviPcid() new pcid : $newPcid")

            // 신규 값 저장
            STBAPIManager.getInstance().setNewMenuNaviPcid(newPcid)
        }
        LogUtil.debug(LOGD, "createNewMenuNaviPcid() result : $newPcid")
        return newPcid
    }

    /**
     * PROF 정의 상품유형 값(ppv,pps,ppm,ppp)을 New Menu Navi에 매핑
     * @param productType
     * @return
     */
    fun convertNewMenuNaviPurchaseType(productType: SSMEnumData.ProductType?): String? {
        // A null type gives null, and any enum value other than the four listed gives an empty
        // string.
        if (productType == null) return null
        val type: String = when (productType) {
            SSMEnumData.ProductType.PAY_PER_MONTH -> "ppm"
            SSMEnumData.ProductType.PAY_PER_PACKAGE -> "ppp"
            SSMEnumData.ProductType.PAY_PER_SERIES -> "pps"
            SSMEnumData.ProductType.PAY_PER_VIEW -> "ppv"
            else -> ""
        }
        return type
    }

    /**
     * 리모콘 상태와 함께 전달될 데이터 저장
     */
    fun saveRemoteControl(remoteControl: NewMenuNaviRemoteControlItem?) {
        // Serializing and storing run on a new thread so the caller is not blocked; two quick
        // calls run on separate threads, and which one is stored last is not fixed.
        val thread = Thread {
            val g = Gson()
            val saveMessage: String?
            try {
                saveMessage = g.toJson(remoteControl)
                LogUtil.debug(LOGD, "setRemoteControl() saveMessage : $saveMessage")
            } catch (e: Exception) {
                LogUtil.debug(LOGD, "setRemoteControl() e : $e")
                // If Gson throws, nothing is stored.
                return@Thread
            }

            if (saveMessage != null) {
                STBAPIManager.getInstance().setRemoteControl(saveMessage)
            }
        }
        thread.start()
    }

    /**
     * Model name of the remote that last connected or cold-booted, or empty when none is recorded;
     * reads and writes are synchronized and logged.
     */
    @get:Synchronized
    private var successPairingModel: String = ""
        get() {
            LogUtil.info(LOGD, "get successPairingModel : $field")
            return field
        }
        @Synchronized set(successPairingModel) {
            LogUtil.info(LOGD, "set successPairingModel : $successPairingModel")
            field = successPairingModel
        }

    /**
     * Stores only after a connect or cold boot; other functions leave the stored item unchanged.
     */
    @Synchronized
    fun setSaveRemoteControlItemForMemory(item: NewMenuNaviRemoteControlItem?) {
        var saveItem = item?.copy()

        //콜드부팅 시작
        val isColdBoot = saveItem?.function == REMOTE_FUNCTION_SAVE_DATA_COLD_BOOT

        //블루투스 장치 연결
        val isBtConnect = saveItem?.function == REMOTE_FUNCTION_BT_CONNECT
        // A disconnect counts only when no model is recorded or the model matches. For example,
        // after model A connects, a disconnect from B changes nothing, while one from A empties
        // the record and stores a blank item.
        if (saveItem?.function == REMOTE_FUNCTION_BT_DISCONNECT) {
            // 현재 연결중인 모델이 아닌 연결끊김 모델인 경우 이벤트 처리하지 않음
            if (TextUtils.isEmpty(successPairingModel) || saveItem?.model == successPairingModel) {

                // 연결 끊을떄 페어링 상태 초기화
                successPairingModel = ""
                // Setting saveItem to null sends this case to the branch below that stores an
                // empty item.
                saveItem = null
            }
        } else if (isBtConnect || isColdBoot) {
            // 현재 연결 모델 저장
            successPairingModel = saveItem!!.model
        }
        // A null argument also ends here, so calling with null resets the stored item to an empty
        // one.
        if (saveItem == null) {
            LogUtil.info(LOGD, "setSaveRemoteControlItemForMemory() item is null")

            // 빈 리모콘 설정
            saveRemoteControlItemForMemory = NewMenuNaviRemoteControlItem()
            return
        }

        // 연결/콜드부팅 시 기능, 상태 정보를 지운 복사본 저장
        if (isBtConnect || isColdBoot) {
            // Only the model details are kept; function, status and description are blanked so key
            // logs do not repeat the connect or boot event.
            val cloneItem = saveItem.copy()
            cloneItem?.function = ""
            cloneItem?.status = ""
            cloneItem?.description = ""
            saveRemoteControlItemForMemory = cloneItem
            LogUtil.info(LOGD, "setSaveRemoteControlItemForMemory() item model : " + cloneItem?.model)
        }
    }

    @Synchronized
    fun getSaveRemoteControlItemForMemory(): NewMenuNaviRemoteControlItem? {
        // Returns a new empty item when nothing is stored, and otherwise the result of copy() on
        // the stored item rather than the field.
        return when (saveRemoteControlItemForMemory) {
            null -> {
                NewMenuNaviRemoteControlItem()
            }
            else -> {
                saveRemoteControlItemForMemory?.copy()
            }
        }
    }

    /**
     * New Menu Navi STB 기능 지원 스위치 상태를 확인
     * @return
     */
    val isSupportNewMenuNaviStb: Boolean
        get() {
            // With no switch info from the server, support defaults to true; otherwise the
            // switch's status decides.
            val item = ServerGlobal.getInstance().getNVSwitchInfo() ?: return true
            return item.status
        }


    /**
     * Marks values that must be one of the two log-type strings below.
     */
    annotation class NEW_MENU_NAVI_LOG_TYPE {
        companion object {
            const val LIVE = "live" // 운영 로그
            const val DEV = "dev" // 개발 로그
        }
    }


    /**
     * 로그타입을 구한다.
     *
     * @return
     */
    @NEW_MENU_NAVI_LOG_TYPE
    fun getLogType(): String {
        // Gives "dev" when ServerGlobal reports the staging flag and "live" in every other case.
        var logType = NEW_MENU_NAVI_LOG_TYPE.LIVE
        if (ServerGlobal.getInstance().isStgMenuNavi) {
            logType = NEW_MENU_NAVI_LOG_TYPE.DEV
        }
        return logType
    }

    /**
     * 시청 시작 타임 클리어
     */
    fun clearContentStartTime() {
        LogUtil.debug(LOGD, "clearContentStartTime")
        // Zero means no viewing is being timed, so getContentsRunningTime returns 0 until
        // setContentStartTime runs again.
        mContentStartTime = 0
    }

    /**
     * 시청 시작 시간(밀리초)
     */
    fun setContentStartTime() {
        LogUtil.debug(LOGD, "setContentStartTime")
        // Calling it again restarts the timer, so the running time counts from the latest call.
        mContentStartTime = System.currentTimeMillis()
    }

    /**
     * 시작 시간부터 현재까지 차이를 초단위로 반환한다
     * @return
     */
    fun getContentsRunningTime(): Int {
        // Whole seconds, truncated: 12,345 ms gives 12, and anything under 1,000 ms gives 0.
        var result = 0
        if (mContentStartTime > 0) {
            val diff: Long = System.currentTimeMillis() - mContentStartTime
            LogUtil.debug(LOGD, "getContentsRunningTime() $diff")
            result = (diff / 1000).toInt()
        }
        return result
    }

    /**
     * 파일 읽기
     */
    private fun readEdidFileData(): NewMenuNaviEdidItem? {
        // On success the parsed item is stored in edidDataItem and also returned; a missing or
        // empty file returns null and leaves edidDataItem unchanged.
        LogUtil.info(LOGD, "readEdidFileData() called.")

        val data = getLoadFileInfo(FILE_PATH_EDID_XML, FILE_NAME_EDID_XML)
        if (TextUtils.isEmpty(data)) {
            LogUtil.debug(LOGD, "readEdidFileData() data is null.")
        } else {
            // 데이터 설정
            edidDataItem = NewMenuNaviEdidXmlParser.getInstance().parseEdidFileXmlData(data)
            return edidDataItem
        }

        return null
    }

    /**
     * Internal so only this module can drop the cached EDID data; the next reloadFileEdidData then
     * reads the file again.
     */
    internal fun clearEdidFileData() {
        edidDataItem = null
    }

    fun readEdidFileDataForThread() {
        // Reading and parsing run on a new thread so the FileObserver callback that calls this
        // returns at once.
        val thread = Thread(Runnable { readEdidFileData() })
        thread.start()
    }

    /**
     * 파일에 작성된 내용 스트링 형태로 가져오기
     *
     * @param filePath 파일 경로
     * @param fileName 파일 이름
     *
     * @return
     */
    private fun getLoadFileInfo(filePath: String?, fileName: String?): String? {
        // Either part being empty gives null, just as a missing file does.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            LogUtil.info(LOGD, "getLoadFileInfo() filePath or fileName is empty")
            return null
        }

        val file = File("$filePath/$fileName")
        if (!file.exists()) {
            return null
        }
        var br: BufferedReader? = null
        var str: String? = null
        try {
            br = BufferedReader(FileReader(file))
            val inputStr: StringBuffer = StringBuffer()
            // Each line is followed by a newline, the last one included; an empty file gives ""
            // and readEdidFileData treats that as no data.
            while (br.readLine().also { str = it } != null) {
                inputStr.append(str)
                inputStr.append('\n')
            }
            str = inputStr.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any read error gives null, so callers cannot tell a failed read from a missing file.
            str = null
        }
        return str
    }

    /**
     * EDID 파일 감시자를 구동한다.
     * - 파일이 없으면 구동하지 않음
     */
    fun startWatchingEdidFile() {
        // A missing file also stops any existing watcher and drops cached EDID data, so nothing
        // out of date is served.
        if (!getFileExists("$FILE_PATH_EDID_XML/$FILE_NAME_EDID_XML")) {
            LogUtil.debug(LOGD, "startWatchingEdidFile() file is not exists. FileObserver stop watching")
            mEdidFileObserver?.stopWatching()
            clearEdidFileData()
            mEdidFileObserver = null
            return
        }

        // A watcher already running is kept; only one observer is created at a time.
        if (mEdidFileObserver == null) {
            LogUtil.debug(LOGD, "startWatchingEdidFile()")
            try {
                val file = File("$FILE_PATH_EDID_XML/$FILE_NAME_EDID_XML")
                mEdidFileObserver = object : FileObserver(file) {
                    // FileObserver delivers events on its own thread, and each case is matched by
                    // exact equality with a single event constant.
                    override fun onEvent(event: Int, path: String?) {
                        LogUtil.debug(LOGD, "startWatchingEdidFile onEvent() event : $event")
                        when (event) {
                            // A write finished or the file being created both cause a background
                            // reread, so edidDataItem follows the file's contents.
                            CLOSE_WRITE -> {
                                LogUtil.debug(LOGD, "startWatchingEdidFile CLOSE_NOWRITE(8)")
                                readEdidFileDataForThread()
                            }
                            CLOSE_NOWRITE -> LogUtil.debug(LOGD, "startWatchingEdidFile CLOSE_NOWRITE(16)")
                            CREATE -> {
                                LogUtil.debug(LOGD, "startWatchingEdidFile CREATE(256)")
                                readEdidFileDataForThread()
                            }
                            // Once the file is deleted or moved, the cached data is dropped and
                            // watching stops; it resumes only when startWatchingEdidFile or
                            // reloadFileEdidData runs again while the file exists.
                            DELETE, DELETE_SELF -> {
                                LogUtil.debug(LOGD, "startWatchingEdidFile DELETE(512) or DELETE_SELF(1024)")
                                clearEdidFileData()
                                stopWatchingEdidFile()
                            }
                            MOVE_SELF -> {
                                LogUtil.debug(LOGD, "startWatchingEdidFile MOVE_SELF(2048)")
                                clearEdidFileData()
                                stopWatchingEdidFile()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.debug(LOGD, "startWatchingEdidFile file observer exception : $e")
                // If the observer cannot be built, the field stays null and the startWatching call
                // below does nothing.
                mEdidFileObserver = null
            }
            mEdidFileObserver?.startWatching()
        }
    }

    /**
     * EDID 파일 감시를 중단한다.
     */
    fun stopWatchingEdidFile() {
        LogUtil.debug(LOGD, "stopWatchingEdidFile()")
        // Setting the field to null lets the next startWatchingEdidFile build a new observer.
        mEdidFileObserver?.stopWatching()
        mEdidFileObserver = null
    }

    /**
     * 파일이 존재하는지 파악하다.
     *
     * @param strFilePath
     * @return
     */
    private fun getFileExists(strFilePath: String?): Boolean {
        // A null or empty path counts as not existing.
        if (strFilePath == null || TextUtils.isEmpty(strFilePath)) {
            LogUtil.debug(LOGD, "getFileExists() filePath is null or empty")
            return false
        }
        val file = File(strFilePath)
        return file.exists()
    }

    /**
     * edid 파일 정보 재로드
     */
    fun reloadFileEdidData(): NewMenuNaviEdidItem? {
        // 메모리에 저장된 EDID 값 반환
        edidDataItem ?.let {
            // Cached data is returned without touching the file or the watcher.
            return edidDataItem
        }

        // EDID 데이터 읽기
        edidDataItem = readEdidFileData()

        // 생성된 EDID 값에 대하여 감시 시작
        if (mEdidFileObserver == null) {
            // Starting the watcher also checks that the file exists; if it doesn't, the watcher is
            // stopped and edidDataItem is set back to null.
            startWatchingEdidFile()
        }
        return edidDataItem
    }

    /**
     * 클래스를 Map으로 변환해주는 함수
     * - 클래스 변수명을 key 로 생성함.
     *
     * @param onjIem
     * @return
     */
    fun convertClassToMap(onjIem: Any?): MutableMap<String, Any> {
        // Always returns a map, empty when the argument is null or reading the fields fails before
        // any entry is added.
        val map: MutableMap<String, Any> = HashMap()
        if (onjIem == null) return map
        try {
            // 모든 필드 리스트 구함
            val fields = onjIem.javaClass.declaredFields
            for (field in fields) {
                // 접근 권한 체크 해제
                field.isAccessible = true
                var value: Any? = null
                try {
                    // 해당 클래스 key 에 해당되는 변수 값 구함
                    value = field[onjIem]
                } catch (e: Exception) {
                    LogUtil.info(LOGD, "convertClassToMap() exception : $e")
                }
                // Fields whose value is null or cannot be read are left out, so a missing key
                // means null or unreadable.
                if (value != null) {
                    val key: String = field.name
                    map[key] = value
                }
            }
        } catch (e: Exception) {
            LogUtil.info(LOGD, "convertClassToMap exception $e")
        }
        return map
    }

    /**
     * 안드로이드 키 코드를 뉴메뉴내비에서 사용하는 코드로 변환
     * @param keyCode
     * @return
     */
    private fun convertKeyCode(keyCode: Int): eNEW_MENU_NAVI_KEY_CODE? {
        // Several Android codes can map to the same value; any code not listed returns null, and
        // sendKeyLog then sends nothing.
        var newMenuKeyCode: eNEW_MENU_NAVI_KEY_CODE? = null
        when (keyCode) {
            3 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.HOME
            4 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.PREVIOUS
            26 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.POWER
            10401 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.POWER_ALL
            18, 10387 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.PREFERENCE_CHANNEL
            82 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.MENU_ALL
            54, 174 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.TAKEN
            91, 164 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.MUTE
            84 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.SEARCH
            170, 10392 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.WATCH_AGAIN
            231 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.GOOGLE_ASSISTANT
            10385 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.EXIT
            10386 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.MY_BUTTON
            10388 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.EPG
            10389 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.MOVIE
            10390 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.SHOPPING
            10391 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.MULTI_VIEW
            10393 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.OPTION
            10396 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.VOICE_SEARCH
            10422 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.KEY_123
            10424 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.ZEMKIDS
            10400 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.EARPHONE
            10429 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.HOME_FROM_SMART_TV
            10430 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.SMART_TV
            49, 89, 183 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.RED
            37, 86, 184 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.GREEN
            43, 85, 185 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.YELLOW
            44, 90, 186 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.BLUE
            10415 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.RTT
            10416 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.VOISTIC_VOL_PRESS_STB
            10417 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.VOISTIC_VOL_PRESS_TV
            10418 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.VOISTIC_CH_PRESS_GENERAL
            10419 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.VOISTIC_CH_PRESS_PREFERENCE
            10440 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.OTT_HOME
            10441 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.OTT_HOT_KEY_NETFLIX
            10442 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.OTT_HOT_KEY_OCEAN
            10443 -> newMenuKeyCode = eNEW_MENU_NAVI_KEY_CODE.OTT_HOT_KEY_APPLE_TV
        }
        return newMenuKeyCode
    }

    /**
     * RCU 이벤트 전송
     * @param keyCode 안드로이드 키코드를 보내주면 뉴메뉴내비 키코드로 변환 후 송신
     */
    fun sendKeyLog(keyCode: Int) {
        // Nothing is sent when there is no main activity; otherwise the conversion and send run on
        // the UI thread.
        val activity: MainActivity = STBGlobal.getInstance().mainActivity ?: return
        activity.runOnUiThread {
            val code = convertKeyCode(keyCode) ?: return@runOnUiThread
            // The stored model comes back from getSaveRemoteControlItemForMemory with the key set
            // on it, and any leftover function, status or description is blanked so each event
            // holds only the key and model details.
            val rcu = getSaveRemoteControlItemForMemory()
            if (rcu != null) {
                rcu.setRcuKey(code)
                if (!TextUtils.isEmpty(rcu.function)) rcu.function = ""
                if (!TextUtils.isEmpty(rcu.status)) rcu.status = ""
                if (!TextUtils.isEmpty(rcu.description)) rcu.description = ""
                sendKeyLogEvent(rcu)
            }
        }
    }

    private fun sendKeyLogEvent(remoteControl: NewMenuNaviRemoteControlItem?) {
        // Action, page ID and page path are all set to RCU_EVENT, and the remote item goes with
        // them.
        val builder = NewMenuNaviBuilder()
        builder.setActionId(eNEW_MENU_NAVI_ACTION_ID.RCU_EVENT)
            .setPageId(eNEW_MENU_NAVI_PAGE_ID.RCU_EVENT)
            .setPagePath(eNEW_MENU_NAVI_PAGE_PATH.RCU_EVENT)
            .setRemoteControl(remoteControl)
        NewMenuNaviSendManager.getInstance().processEvent(builder)
    }

    /**
     * 누구 지원가능 모델 구분
     * @return
     */
    fun supportNuguKey(): Boolean {
        // True only for the five model strings compared below; any other value, null included,
        // gives false.
        val stbModel = STBGlobal.getInstance().currentStbModel
        var state = false
        if (stbModel == "SMART_2_STB" ||
                stbModel == "SMART_3_STB" ||
                stbModel == "SMART_3_MINI_STB" ||
                stbModel == "UHD4" ||
                stbModel == "AI_2_MAX") {
            state = true
        }

        return state
    }

    /**
     * 이벤트에 공통으로 들어가는 멤버 정보
     * @return
     */
    fun getMember(): Map<String, Any> {
        // An empty profile ID returns an empty map, so events carry no member details.
        val map: MutableMap<String, Any> = HashMap()
        val profileId = ProfileManager.getProfileIdForLog()
        if (TextUtils.isEmpty(profileId)) {
            return map
        }

        val profileItem = ProfileManager.getProfileItem(profileId)
        val item = NewMenuNaviMemberItem()
        // Without a profile record, the profile_type is worked out by comparing the ID with the
        // default profile ID, and the nickname is left empty.
        if (profileItem == null) {
            item.profile_id = profileId
            item.nickname = ""
            item.profile_type = if (profileId == ProfileManager
                    .getDefaultProfileId(ProfileManager.LoadOption.BOTH)
            ) NEW_MENU_NAVI_SERVICE_NAME else "mbtv"
        } else {
            item.profile_id = profileItem.profile_id
            item.nickname = profileItem.profile_name
            // A stb_default_yn of "Y" marks the default profile and gives "btv"; any other value
            // gives "mbtv".
            item.profile_type = if ("Y" == profileItem.stb_default_yn) NEW_MENU_NAVI_SERVICE_NAME else "mbtv"
        }

        // The map keys are the field names of NewMenuNaviMemberItem.
        return convertClassToMap(item)
    }

    /**
     * 서비스 상태 변경 이벤트 처리.
     * @param actionId
     */
    fun sendLogServiceStatusChanged(actionId: eNEW_MENU_NAVI_ACTION_ID) {
        // The page ID and page path are fixed to SERVICE_STATUS_CHANGE; only the action ID changes
        // between calls.
        val builder = NewMenuNaviBuilder()
        builder.setPageId(eNEW_MENU_NAVI_PAGE_ID.SERVICE_STATUS_CHANGE)
            .setActionId(actionId)
            .setPagePath(eNEW_MENU_NAVI_PAGE_PATH.SERVICE_STATUS_CHANGE)
        NewMenuNaviSendManager.getInstance().processEvent(builder)
    }
}

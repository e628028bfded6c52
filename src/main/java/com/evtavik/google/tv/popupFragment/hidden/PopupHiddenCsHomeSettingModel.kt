/*
 * Backs a hidden settings popup. It reads device details and stored settings from STBAPIManager
 * and STBGlobal, builds web-client addresses for the dev, stg and prd servers, and writes user
 * choices back. Every result goes out through presenter calls such as setBasicData, showCurAddr,
 * showVcsWebAddr and showToast. The fields isHttps, mAddressDefault, mAddressPreFix and
 * mAddressPreFixPrd are shared state. checkSaveData re-derives the three address fields from
 * isHttps, changeHttp flips them together with isHttps, and changeUrl builds addresses from them.
 */
package com.evtavik.google.tv.popupFragment.hidden

import android.content.pm.ApplicationInfo
import android.text.TextUtils
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.deepLink.DeepLinkUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.fullFragment.G2.VcsHomeData
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.popupFragment.hidden.PopupHiddenCsHomeSettingContract.CsHomeSettingData
import com.evtavik.google.tv.server.url.ServerUrl
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipFile

class PopupHiddenCsHomeSettingModel(val presenter: PopupHiddenCsHomeSettingPresenter) {
    private val TAG = "PopupHiddenCsHomeSetting"
    /**
     * Chooses between the https constant set (port 8443) and the http set (port 8080); it starts
     * true and only changeHttp flips it.
     */
    private var isHttps = true

   private val ADDRESS_DEFAULT_DEV = "http://agw-dev.tvgateway.example:8080/ui5vcs/"
    private val ADDRESS_DEFAULT = "https://agw-dev.tvgateway.example:8443/ui5vcs/"
    private val ADDRESS_PRE_FIX = "https://agw-"
    private val ADDRESS_PRE_FIX_PRD = "https://agw"

    private val ADDRESS_DEFAULT_HTTP = "http://agw-dev.tvgateway.example:8080/ui5vcs/"
    private val ADDRESS_PRE_FIX_HTTP = "http://agw-"
    private val ADDRESS_PRE_FIX_PRD_HTTP = "http://agw"

    private val ADDRESS_MIDDLE_FIX = ".tvgateway.example:8443/ui5vcs/"
    private val ADDRESS_MIDDLE_FIX_HTTP = ".tvgateway.example:8080/ui5vcs/"

    /**
     * Starts on the http default even though isHttps starts true; checkSaveData realigns all three
     * fields with isHttps.
     */
    private var mAddressDefault = ADDRESS_DEFAULT_HTTP
    private var mAddressPreFix = ADDRESS_PRE_FIX
    private var mAddressPreFixPrd = ADDRESS_PRE_FIX_PRD

    /**
     * Collects the device values in one pass and hands them to the presenter as a single record.
     */
    fun initBasicData(){
        val webUiVersion = STBAPIManager.getInstance().g2webUIVersion
        val model = STBAPIManager.getInstance().modelName
        val mac = STBAPIManager.getInstance().macAddress
        val stbId = STBAPIManager.getInstance().stbId
        val recentCssIp = getRecentlyCssIp()
        val csHomeSettingData = CsHomeSettingData(
            csClientIp = "7.0.0.14",
            wepAppInfo = webUiVersion,
            stbModel = model,
            stbMac = mac,
            stbId = stbId,
            recentlyCssIp = recentCssIp
        )
        presenter.setBasicData(csHomeSettingData)
    }

    /**
     * Maps a null or empty stored IP to "", so recentlyCssIp is never null.
     */
    private fun getRecentlyCssIp() : String {
        val ip : String = com.evtavik.google.tv.extapi.STBAPIManager.getInstance().recentServerIp
        return if(TextUtils.isEmpty(ip)){
            ""
        }else {
            ip
        }
    }

    /**
     * 초기 DB 에서 저장된 url 호출
     */
    fun checkSaveData() {
        // Recomputing from isHttps here makes the displayed default match whichever scheme is
        // currently active.
        mAddressDefault = if(isHttps) ADDRESS_DEFAULT else ADDRESS_DEFAULT_HTTP
        mAddressPreFix = if(isHttps) ADDRESS_PRE_FIX else ADDRESS_PRE_FIX_HTTP
        mAddressPreFixPrd = if(isHttps) ADDRESS_PRE_FIX_PRD else ADDRESS_PRE_FIX_PRD_HTTP
        val saveCurAddress = STBGlobal.getInstance().getWebClientHomeAddress(false)
        // The VCS address shown on load is always the scheme's default, not a saved value.
        val saveVcsAddress = mAddressDefault
        presenter.showVcsWebAddr(saveVcsAddress)
        presenter.showCurAddr(if(saveCurAddress!=null) saveCurAddress else "")
        var appId = STBAPIManager.getInstance().csAppId
        // TextUtils.isEmpty covers both null and "", so either case falls back to
        // VcsHomeData.VCS_APP_ID and is logged.
        if(TextUtils.isEmpty(appId)) {
            appId = VcsHomeData.VCS_APP_ID
            LogUtil.info(TAG, "save is empty. [$appId]")
        }
        presenter.showAppId(appId)
        var webAppId = STBAPIManager.getInstance().csWebAppId
        // The fallback removes every dot from "5.4.1", giving "541".
        if(TextUtils.isEmpty(webAppId)) webAppId = "5.4.1".replace(Regex("\\."), "")
        presenter.showWebAppId(webAppId)
        val ip = STBAPIManager.getInstance().cssIp
        // When no CSS IP is stored, showCssIp is not called at all.
        if(!TextUtils.isEmpty(ip)) presenter.showCssIp(ip)

    }

    fun clickServerBtn(mode: String) {

        var targetName: String? = null

        // Any mode other than DEV, STG or PRD leaves targetName null, so no change and no toast
        // happen.
        when (mode) {

            "DEV" -> targetName = "server-list-dev.conf"

            "STG" -> targetName = "server-list-stg.conf"

            "PRD" -> targetName = "server-list-prd.conf"

        }

        if(!targetName.isNullOrEmpty()){
            // The !! throws if STBGlobal holds no main activity.
            val mainActivity = STBGlobal.getInstance().mainActivity!!

            val result = ServerUrl.getInstance().changeServerList(targetName)

            val resultStr: String

            if (result) {

                resultStr = mainActivity.getString(R.string.popup_hidden_change_server_list_success)

            } else {

                resultStr = mainActivity.getString(R.string.popup_hidden_change_server_list_fail)

            }

            // Success messages stay up for 10000, failures for 3000.
            val time = if (result) 10000 else 3000

            presenter.showToast(resultStr, time)
        }
    }

    fun clickNuguServerBtn(nuguServer : String){
        // Each known value broadcasts its lowercase name to the same package; any other value
        // returns before the success toast.
        when(nuguServer){
            "DEV" ->{
                DeepLinkUtil.sendBroadcastChangeServer("com.skt.aidev.nugustb", "dev")
            }
            "STG" ->{
                DeepLinkUtil.sendBroadcastChangeServer("com.skt.aidev.nugustb", "stg")
            }
            "PRD" ->{
                DeepLinkUtil.sendBroadcastChangeServer("com.skt.aidev.nugustb", "prd")
            }
            else -> return

        }
        val mainActivity = STBGlobal.getInstance().mainActivity!!
        presenter.showToast(mainActivity.getString(R.string.popup_hidden_change_server_list_success), 10000)
    }

    fun clickCsServer(csServer : String){
        // The toast is shown before the mode is stored.
        presenter.showToast("[$csServer] mode 변경되었습니다.")
        STBAPIManager.getInstance().setCsServerMode(csServer)
    }
    /**
     * The value, including null, is written straight to STBAPIManager without a check.
     */
    fun clickAppIdBtn(appId : String?){
        STBAPIManager.getInstance().csAppId = appId
    }
    fun clickWebAppIdBtn(webAppId: String?){
        STBAPIManager.getInstance().csWebAppId = webAppId
    }
    fun clickCssIpBtn(cssIp: String?){
        STBAPIManager.getInstance().cssIp = cssIp
    }

    /**
     * Reads the modification time of the classes.dex entry inside the installed package file and
     * formats it as "yyyy.MM.dd a hh:mm" in the default locale. If there is no main activity it
     * returns ""; any exception, including a missing entry, also yields "".
     */
    private fun getBuildDate(): String {
        var dateString = ""

        var zipFile: ZipFile? = null

        try {
            val mainActivity = STBGlobal.getInstance().mainActivity
                ?: return dateString

            val packageInfo: ApplicationInfo = mainActivity.packageManager.getApplicationInfo(mainActivity.packageName, 0)

            zipFile = ZipFile(packageInfo.sourceDir)
            val entry = zipFile.getEntry("classes.dex")
            val time = entry.time

            val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd a hh:mm", Locale.getDefault())
            dateString = simpleDateFormat.format(Date(time))
        } catch (e: Exception) {
            dateString = ""
            e.printStackTrace()
            return dateString
        }

        try {
            zipFile?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return dateString
    }

    fun clickVcsWebSetting(webStr: String) {
        // Values other than lowercase dev, prd or stg are ignored.
        when(webStr){
            "dev" ->{
                changeUrl("dev")
            }
            "prd" -> {
                changeUrl("prd")
            }
            "stg" ->{
                changeUrl("stg")
            }
        }
    }

    fun changeHttp(nowAddress : String){
        if(isHttps){
            mAddressDefault = ADDRESS_DEFAULT_HTTP
            mAddressPreFix = ADDRESS_PRE_FIX_HTTP
            mAddressPreFixPrd = ADDRESS_PRE_FIX_PRD_HTTP
            var changeAddress = ""
            if(nowAddress.contains("https:")){
                changeAddress = nowAddress.replace("https:", "http:").replace("8443", "8080")
                presenter.showVcsWebAddr(changeAddress)
            }
            presenter.showToast("http 로 변경")
        } else {
            mAddressDefault = ADDRESS_DEFAULT
            mAddressPreFix = ADDRESS_PRE_FIX
            mAddressPreFixPrd = ADDRESS_PRE_FIX_PRD
            var changeAddress = ""
            // "https:" does not contain "http:", so an address that already uses https is left
            // unchanged here.
            if(nowAddress.contains("http:")){
                changeAddress = nowAddress.replace("http:", "https:").replace("8080", "8443")
                presenter.showVcsWebAddr(changeAddress)
            }
            presenter.showToast("https 로 변경")
        }
        // The flip comes last so that both branches act on the old value.
        isHttps = !isHttps
    }

    private fun changeUrl(serverName : String) {
        val address = if("prd" == serverName){
             mAddressPreFixPrd + (if(isHttps) ADDRESS_MIDDLE_FIX else ADDRESS_MIDDLE_FIX_HTTP)
        }else mAddressPreFix + serverName + (if(isHttps) ADDRESS_MIDDLE_FIX else ADDRESS_MIDDLE_FIX_HTTP)

        LogUtil.info(TAG, "setQuickSetupAddress address : $address")
        // This only updates the display; nothing is stored until saveVcsWebAddr.
        presenter.showVcsWebAddr(address)
    }

    fun saveVcsWebAddr(isUse: Boolean, address: String) {
        LogUtil.info(TAG, "saveVcsWebAddr() use : $isUse, address : $address")
        storeWebAddr(isUse, address)
        val mainActivity = STBGlobal.getInstance().mainActivity

        // Storing happens before this check, so a missing activity skips only the toast.
        if (mainActivity != null) {

            val resultStr = if (isUse) mainActivity.resources.getString(R.string.popup_hidden_change_web_url) else "초기화 되었습니다."

            presenter.showToast(resultStr)
        }
    }

    private fun storeWebAddr(isUse: Boolean, address: String?) {
        LogUtil.info(TAG, "storeWebAddr() use : $isUse, address : $address")
        // Both the mode and the address are written even when isUse is false.
        STBAPIManager.getInstance().setChangeWebMode(isUse)
        STBAPIManager.getInstance().setChangeWebAddress(address)
        val saveAddress: String? =
            if (isUse) {
                address
            } else {
                // When the mode is off, the current address shown is STBGlobal's home address
                // rather than the one just passed in.
                STBGlobal.getInstance().getWebClientHomeAddress(false)
            }
        presenter.showCurAddr(if(saveAddress!=null)saveAddress else "")
    }

}

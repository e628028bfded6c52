/*
 * Declares the view and presenter interfaces and the data record for a hidden settings popup. The
 * View only displays values and toasts. Presenter pairs click handlers (server mode, app ids, CSS
 * IP, web address, http/https toggle) with the same display calls as View. The shown model reports
 * its results through those calls. CsHomeSettingData carries the device and recent-server values
 * shown when the popup opens.
 */
package com.evtavik.google.tv.popupFragment.hidden

class PopupHiddenCsHomeSettingContract {

    /**
     * All fields are nullable; the model fills csClientIp with a fixed literal and gives
     * recentlyCssIp an empty string rather than null when nothing is stored.
     */
    data class CsHomeSettingData(
        val csClientIp : String?,
        val wepAppInfo : String?,
        val stbModel : String?,
        val stbMac : String?,
        val stbId : String?,
        val recentlyCssIp : String?
    )

    interface View {
        fun setBaseData(baseData: CsHomeSettingData)
        /**
         * When the caller omits duration it is 3000; the model passes 10000 for successful
         * server-list changes.
         */
        fun showToast(msg: String, duration: Int = 3000)
        fun showCurAddr(urlStr: String)
        fun showVcsWebAddr(urlStr: String)
        fun showAppId(value : String?)
        fun showWebAppId(value : String?)
        fun showCssIp(value : String?)
    }

    interface Presenter {
        fun clickServerBtn(mode: String)
        fun clickNuguServerBtn(nuguServer: String)
        fun clickVcsWebSetting(serverStr: String)
        fun initBaseData()
        fun setBasicData(baseData: CsHomeSettingData)
        /**
         * Receives the address currently shown so its scheme and port can be swapped.
         */
        fun changeHttp(nowAddress: String)
        /**
         * When use is false the stored mode is turned off, and the address shown afterwards comes
         * from the home address held in STBGlobal.
         */
        fun saveVcsWebAddr(use: Boolean, address: String)
        fun showToast(msg: String, duration: Int = 3000)
        fun checkSaveData()
        fun showCurAddr(urlStr: String)
        fun showVcsWebAddr(urlStr: String)
        fun showAppId(value : String?)
        fun showWebAppId(value : String?)
        fun showCssIp(value : String?)

        fun clickCsServer(csServer: String)
        fun clickAppIdBtn(appId : String?)
        fun clickWebAppIdBtn(webappId: String?)
        fun clickCssIpBtn(cssIp : String?)
    }
}

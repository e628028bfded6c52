/*
 * Connects the hidden CS home settings screen to its model. Each user action, such as loading or
 * checking data, a button click or an address change, is passed straight to the model. Each result
 * the model reports, such as base data, ids, addresses, messages or toasts, is passed straight to
 * the view. The presenter keeps no state besides the view and the model.
 */
package com.evtavik.google.tv.popupFragment.hidden

class PopupHiddenCsHomeSettingPresenter(val view : PopupHiddenCsHomeSetting) : PopupHiddenCsHomeSettingContract.Presenter{
    /**
     * Created on first access, handing this presenter to the model so the model can call back the
     * show and set methods below; the view never touches the model directly.
     */
    val model : PopupHiddenCsHomeSettingModel by lazy { PopupHiddenCsHomeSettingModel(this) }

    override fun initBaseData() {
        model.initBasicData()
    }

    override fun checkSaveData() {
        model.checkSaveData()
    }

    /**
     * Passes the settings object to the view as received, with no checks or changes here.
     */
    override fun setBasicData(baseData : PopupHiddenCsHomeSettingContract.CsHomeSettingData) {
        view.setBaseData(baseData)
    }

    override fun showAppId(value : String?) {
        view.showAppId(value)
    }

    override fun showWebAppId(value : String?) {
        view.showWebAppId(value)
    }

    override fun showCssIp(value : String?) {
        view.showCssIp(value)
    }

    override fun clickCsServer(csServer: String) {
        model.clickCsServer(csServer)
    }

    override fun clickServerBtn(mode : String){
        model.clickServerBtn(mode)
    }

    override fun clickNuguServerBtn(nuguServer : String){
        model.clickNuguServerBtn(nuguServer)
    }

    override fun clickAppIdBtn(appId : String?){
        model.clickAppIdBtn(appId)
    }

    override fun clickWebAppIdBtn(webappId : String?){
        model.clickWebAppIdBtn(webappId)
    }

    override fun clickCssIpBtn(cssIp: String?) {
        model.clickCssIpBtn(cssIp)
    }

    override fun showToast(msg : String, duration: Int) {
        view.showToast(msg, duration)
    }

    override fun showVcsWebAddr(urlStr: String) {
        view.showVcsWebAddr(urlStr)
    }

    override fun clickVcsWebSetting(serverStr: String) {
        model.clickVcsWebSetting(serverStr)
    }

    /**
     * Only the current address is forwarded; how it is rewritten and reported back is decided in
     * the model.
     */
    override fun changeHttp(nowAddress : String) {
        model.changeHttp(nowAddress)
    }

    /**
     * The use flag and the address travel together to the model; neither is validated in this
     * class.
     */
    override fun saveVcsWebAddr(use : Boolean, address : String) {
        model.saveVcsWebAddr(use, address)
    }

    override fun showCurAddr(urlStr : String) {
        view.showCurAddr(urlStr)
    }
}

/*
 * Connects the play-next view to its model. Every presenter call except initLayout is forwarded to
 * the model, and the model calls initLayout back once bundle data is ready, which the presenter
 * passes on to the view. The model is created lazily on first access, so initBundleData has to
 * come before the send, purchase and synopsis calls that depend on what it stores.
 */
package com.evtavik.google.tv.popupFragment.vod

import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData
import com.evtavik.google.tv.player.vod.data.VODContentInfo

class VodPlayNextPresenter(private val mView: VodPlayNextContract.View) :
    VodPlayNextContract.Presenter {
    /**
     * Built with this presenter as its callback target, so the model can reach initLayout.
     */
    val mModel: VodPlayNextModel by lazy { VodPlayNextModel(this) }

    override fun initBundleData(bundle: TransitionBundle?) {
        mModel.initBundleData(bundle)
    }

    override fun initLayout(nextData: VodPlayNext.VodPlayNextData) {
        mView.initLayout(nextData)
    }

    override fun sendNextVod(popupType: Int) {
        mModel.sendNextVod(popupType)
    }

    override fun sendCurClipPurchase() {
        mModel.sendCurClipPurchase()
    }

    override fun sendCurBlockPurchase() {
        mModel.sendCurBlockPurchase()
    }

    override fun showSynopsis() {
        mModel.showSynopsis()
    }

    override fun todayBtvNeedDetailBtn(vodInfo: VODContentInfo): Boolean {
        return mModel.todayBtvNeedDetailBtn(vodInfo)
    }

    override fun todayBtvNeedPurchasePopup(vodInfo: VODContentInfo): Boolean {
        return mModel.todayBtvNeedPurchasePopup(vodInfo)
    }

    override fun getContinueMode(): Boolean = mModel.getContinueMode()

    override fun logNaviLog(
        category: NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY,
        config: NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG,
        timerText: Int,
        btnText: String
    ) {
        mModel.logNaviLog(category, config, timerText, btnText)
    }
}

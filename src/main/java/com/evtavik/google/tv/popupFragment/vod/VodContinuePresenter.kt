/*
 * Implements the presenter by splitting each call between the view and a VodContinueModel.
 * Queries, synopsis info and logging go straight to the model, and display calls go straight to
 * the view. Navigation actions both close the page and trigger the model. The model receives this
 * presenter, so model code can call back through it, for example into initLayout or showToast.
 */
package com.evtavik.google.tv.popupFragment.vod

import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.player.manager.PlayObject
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010

class VodContinuePresenter(private val mView: VodContinueContract.View) : VodContinueContract.Presenter {

    /**
     * Lazy, so the model, which takes this presenter as an argument, is built on first use rather
     * than during construction.
     */
    val mModel by lazy { VodContinueModel(this) }

    override fun initBundleData(bundle: TransitionBundle?) {
        // A null bundle returns early and leaves the model untouched.
        bundle?: run {
            return
        }
        mModel.initBundleData(bundle)
    }

    override fun initLayout(data: VodContinue.VodContinueInfo) {
        mView.initLayout(data)
    }

    override fun nextVodContinue(startTime: Int) {
        // The page is closed before the model continues playback, while nextVodEpisode and
        // showSynopsis run the model first and close afterwards; swapping either order changes
        // whether model work happens with the page still shown.
        mView.finishPage()
        mModel.nextVodContinue(startTime)
    }

    override fun nextVodEpisode() {
        mModel.nextVodEpisode()
        mView.finishPage()
    }

    override fun showSynopsis() {
        mModel.showSynopsis()
        mView.finishPage()
    }

    /**
     * Cancel touches no model state: the page is closed, then the view's own cancel handling runs.
     */
    override fun pressBtnCancel() {
        mView.finishPage()
        mView.pressBtnCancel()
    }

    override fun nextSeriesInfoFlag(): String? {
        return mModel.nextSeriesInfoFlag()
    }

    override fun curItemIsLast(): Boolean {
        return mModel.curItemLastItem()
    }

    override fun checkBlockSeriesOnlyEpisode(): Boolean {
        return mModel.checkBlockSeriesOnlyEpisode()
    }

    override fun nextSeriesInfo(): ResponseEUXP_010.SSMSeriesItem? {
        return mModel.nextSeriesInfo()
    }

    override fun sendNextEpisodeSynopsisInfo() {
        mModel.sendNextEpisodeSynopsisInfo()
    }

    override fun setNextEpisodeFocusListener(nextPlayObj: PlayObject) {
        mView.setNextEpisodeFocusListener(nextPlayObj)
    }

    override fun showSameVodToast(playType: PlayType) {
        mView.showSameVodToast(playType)
    }

    override fun showToast(msg: String) {
        mView.showToast(msg)
    }

    override fun sendLog(btnText: String?) {
        mModel.sendLog(btnText)
    }
}

/*
 * Presenter for the VCS home fragment that holds a view and a VcsHomeModel and relays calls
 * between them. Player, key, lifecycle and data calls go to the model, which is built with this
 * presenter so it can call back. Error display, first-frame, resize and PiP calls go to the view.
 * Every method uses safe calls, so with no model or view it does nothing and returns a fallback:
 * false, 0, or true for isFragmentRemoved.
 */
package com.evtavik.google.tv.fullFragment.G2

import android.os.Message
import android.view.KeyEvent
import android.widget.RelativeLayout
import com.sk.vcs.view.VcsGlTextureView
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext205
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext221
import com.evtavik.google.tv.main.MainActivity
import org.json.JSONObject

class VcsHomePresenter : VcsHomeContract.Presenter {
    private var mModel: VcsHomeModel? = null
    private var mView: VcsHomeContract.View? = null
    private val TAG: String = "VcsHomePresenter"

    /**
     * An instance built this way has neither model nor view, so every call is a no-op or returns
     * its fallback.
     */
    constructor()

    constructor(view: VcsHomeContract.View) : this() {
        if (mModel != null) {
            mModel?.clearData()
            mModel = null
        }
        if (mModel == null) {
            mModel = VcsHomeModel(this)
        }
        mView = view
    }

    /**
     * Drops both references without calling clearData on the model, and later calls then do
     * nothing.
     */
    fun clear() {
        if (mModel != null) mModel = null
        if (mView != null) mView = null
    }

    override fun initCsp(
        activity: MainActivity,
        surfaceView: VcsGlTextureView,
        rootView: RelativeLayout
    ) {
        mModel?.initCsp(activity, surfaceView, rootView)
    }

    /**
     * First-frame state is only forwarded to the view; the presenter keeps no copy.
     */
    override fun setReceiveVcsFirstFrame(isReceive: Boolean) {
        mView?.setVcsFirstFrame(isReceive)
    }


    override fun initHomeData(isHomePause: Boolean) {
        mModel?.initHomeData(isHomePause)
    }

    override fun onResumeFragment() {
        mModel?.onResumeFragment()
    }

    override fun isFragmentResumed(): Boolean {
        return mView?.isFragmentResumed() ?: false
    }


    override fun requestFocus() {
        mModel?.requestFocus()
    }


    override fun sendKeyEvent(keyEvent: KeyEvent): Boolean {
        return mModel?.sendKeyEvent(keyEvent) ?: false
    }


    override fun stopVcsPlayer() {
        mModel?.stopVcsPlayer()
    }

    override fun destroyVcsPlayer() {
        mModel?.destroyVcsPlayer()
    }

    override fun sendFromCspMessage(message: Message) {
        LogUtil.info(TAG, "sendFromCspMessage()")
    }

    override fun showCspError(code: Int) {
        mView?.showCspError(code)
    }

    override fun isFragmentAdded(): Boolean {
        return mView?.isFragmentAdded() ?: false
    }

    override fun isFragmentHidden(): Boolean {
        return mView?.fragmentHiddenState() ?: false
    }

    override fun isFragmentRemoved(): Boolean {
        // Falls back to true, unlike the other fragment checks, so a missing view reads as removed
        // rather than added.
        return mView?.isFragmentRemoved() ?: true
    }

    override fun nextProcessBundle(command: Int, jsonObj: JSONObject, isForceCommand: Boolean) {
        mModel?.nextProcessBundle(command, jsonObj, isForceCommand)
    }

    override fun finishVcsFragment() {
        // Model data is cleared before the view finishes the fragment, and the model reference
        // itself is kept.
        mModel?.clearData()
        mView?.finishVcsFragment()
    }


    override fun showVcsErrorToast(code: String) {
        mView?.showVcsErrorToast(code)
    }

    override fun cancelMessage(what: Int) {
        mModel?.cancelMessage(what)
    }

    override fun fragmentOnPause(): Boolean {
        return mModel?.fragmentOnPause() ?: false
    }

    override fun fragmentOnStop() {
        mModel?.fragmentOnStop()
    }

    override fun getVcsPlayerState(): Int {
        return mModel?.getVcsPlayerState() ?: 0
    }

    override fun cancelDelay() {
        mModel?.cancelDelay()
    }

    override fun onKeyEvent(keyBundle: KeyEventBundle) {
        mModel?.onKeyEvent(keyBundle)
    }

    override fun cancelGetHistory() {
        mModel?.cancelGetHistory()
    }

    override fun processResizeMainPlayer(resizeInfo: ReceiveIfNext221.Info) {
        mView?.processResizeMainPlayer(resizeInfo)
    }

    override fun processPlayPip(item: ReceiveIfNext205.Info) {
        mView?.processPlayPip(item)
    }
}

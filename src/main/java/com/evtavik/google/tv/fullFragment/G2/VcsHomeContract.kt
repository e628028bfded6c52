/*
 * Pairs the VCS home screen's view and presenter roles in two nested interfaces that have no state
 * or code of their own. View answers fragment state queries and does UI work such as focus, key
 * setup, error display and player resizing. Presenter receives lifecycle, key and player calls,
 * and VcsHomePresenter passes each of them on to the view or to a VcsHomeModel.
 */
package com.evtavik.google.tv.fullFragment.G2

import android.os.Message
import android.view.KeyEvent
import android.widget.RelativeLayout
import com.sk.vcs.view.VcsGlTextureView
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext205
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext221
import com.evtavik.google.tv.main.MainActivity
import org.json.JSONObject

class VcsHomeContract {
    interface View {
        fun initPipListener()
        fun initLayout()
        fun processResizeMainPlayer(resizeInfo: ReceiveIfNext221.Info)
        fun processPlayPip(item: ReceiveIfNext205.Info)
        fun requestFocus()
        fun initKey()
        fun releaseKey()
        fun setVcsFirstFrame(isReceive: Boolean)
        fun cancelGetHistory()
        fun showCspError(code: Int)
        fun showVcsErrorToast(code: String)
        fun finishVcsFragment()
        fun isFragmentResumed(): Boolean
        /**
         * Named fragmentHiddenState here but exposed as isFragmentHidden on Presenter.
         */
        fun fragmentHiddenState(): Boolean
        fun isFragmentAdded(): Boolean
        fun isFragmentRemoved(): Boolean
    }

    interface Presenter {
        fun initCsp(activity: MainActivity, surfaceView: VcsGlTextureView, rootView: RelativeLayout)
        fun setReceiveVcsFirstFrame(isReceive: Boolean)
        /**
         * Kotlin lets overriding functions inherit this default but not declare their own, so a
         * call without the argument passes false.
         */
        fun initHomeData(isHomePause: Boolean = false)
        fun onResumeFragment()
        fun isFragmentResumed(): Boolean
        fun requestFocus()
        fun onKeyEvent(keyBundle: KeyEventBundle)
        fun sendKeyEvent(keyEvent: KeyEvent): Boolean
        fun processResizeMainPlayer(resizeInfo: ReceiveIfNext221.Info)
        fun processPlayPip(item: ReceiveIfNext205.Info)
        fun isFragmentAdded(): Boolean
        fun isFragmentHidden(): Boolean
        fun isFragmentRemoved(): Boolean
        fun stopVcsPlayer()
        fun destroyVcsPlayer()
        fun sendFromCspMessage(message: Message)
        fun showCspError(code: Int)
        /**
         * isForceCommand defaults to false under the same rule as isHomePause.
         */
        fun nextProcessBundle(command: Int, jsonObj: JSONObject, isForceCommand: Boolean = false)
        fun finishVcsFragment()
        fun showVcsErrorToast(code: String)
        fun cancelMessage(what: Int)
        fun fragmentOnPause(): Boolean
        fun fragmentOnStop()
        fun getVcsPlayerState(): Int
        fun cancelDelay()
        fun cancelGetHistory()
    }
}

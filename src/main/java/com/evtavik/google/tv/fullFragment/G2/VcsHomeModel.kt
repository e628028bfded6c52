/*
 * Drives the home screen's cloud player and keeps three values in step with it: whether the app
 * was started, whether it is paused, and the last state the player reported. Each bundle goes
 * through nextProcessBundle, which either wraps it in a start payload for a start or resume, or
 * forwards the JSON as a plain command. Pausing has two steps. fragmentOnPause sends the
 * session-close message and queues a timed message on mHandler, and that timeout or a SET_HISTORY
 * reply in processReceiveCommand leads to pausePlayer. cancelDelay, fragmentOnStop and clearData
 * act on the same handler queue, so pending pauses can be dropped or run early.
 */
package com.evtavik.google.tv.fullFragment.G2

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import com.sk.vcs.view.VcsGlTextureView
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.controller.KeyEventObservable
import com.evtavik.google.tv.interfaces.recive.ReceiveParser
import com.evtavik.google.tv.interfaces.send.SendIfNext104
import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.main.MainActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Model of the cloud (VCS) home screen. It runs the VcsPlayer through VcsHomePlayerControl: the
 * first bundle starts the cloud web app (StartApp with that bundle's command), later ones are sent
 * to it as they are. Commands that the app sends back go to the same parser as the web page's
 * (G2JavascriptInterface), and a synchronous answer is sent back. When the home goes behind another
 * screen the app is told (SessionWillClose) and the player is paused once it has answered
 * (SetHistory) or after a second; a resume recovers the session.
 */
class VcsHomeModel(private val mPresenter: VcsHomeContract.Presenter) {
    companion object {
        private const val TAG = "VcsHomeModel"

        // The message codes that HomeFragment cancels through cancelMessage().
        private const val EVENT_VCS_GET_HISTORY_PAUSE = 0x66
        private const val EVENT_VCS_FRAGMENT_PAUSE = 0x67
        /**
         * Milliseconds the app gets to answer the session close before the player is paused
         * anyway.
         */
        private const val GET_HISTORY_TIMEOUT = 1000L

        private const val COMMAND_RECOVER = 1004
        /**
         * mPlayerState value that counts as playing; any other status makes key presses get stored
         * and lets forced commands restart the app.
         */
        private const val STATE_PLAY = 2
    }

    private val mControl = VcsHomePlayerControl(this)
    private var mSurfaceView: VcsGlTextureView? = null
    private var mJsInterface: G2JavascriptInterface? = null
    /**
     * Last status from processChangeCspState; it stays 0 until the first report, so nothing counts
     * as playing before then.
     */
    private var mPlayerState = 0
    /**
     * Set by the first start or resume and cleared only by stopVcsPlayer and destroyVcsPlayer; it
     * chooses between startVcsPlayer and resumeVcsPlayer.
     */
    private var mIsAppStarted = false
    /**
     * True from pausePlayer until the next start or resume; while true, fragmentOnPause sends
     * nothing.
     */
    private var mIsPaused = false

    /**
     * Both pause codes end in the same pausePlayer, and returning true marks every message as
     * handled here.
     */
    private val mHandler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            EVENT_VCS_GET_HISTORY_PAUSE, EVENT_VCS_FRAGMENT_PAUSE -> pausePlayer()
        }
        true
    }

    val isRemoveFragment: Boolean
        get() = mPresenter.isFragmentRemoved()

    fun initCsp(activity: MainActivity, surfaceView: VcsGlTextureView, rootView: RelativeLayout) {
        LogUtil.info(TAG, "initCsp()")
        mSurfaceView = surfaceView
        // The interface gets its own main-looper handler and the root view's window token; it
        // answers the app's commands in processReceiveCommand.
        mJsInterface = G2JavascriptInterface(activity, Handler(Looper.getMainLooper()), rootView.windowToken)
        mControl.initVcsData()
        mControl.initVcsPlayer()
        mControl.initVcsView(surfaceView)
        // Keys reach the cloud app while its view has focus (the control clears this listener).
        surfaceView.setOnKeyListener { _: View, _: Int, event: KeyEvent -> mPresenter.sendKeyEvent(event) }
    }

    /**
     * A new entry to the home: pending pauses are dropped, and a paused home is resumed by the next
     * command.
     */
    fun initHomeData(isHomePause: Boolean) {
        // A pause still queued from an earlier exit is dropped, so it cannot pause the session
        // that this entry is about to use.
        cancelDelay()
        // This only ever sets the flag; a false argument leaves an existing pause in place, and
        // the next nextProcessBundle then takes the resume branch.
        if (isHomePause) mIsPaused = true
    }

    /**
     * The first command (or the first after a pause, or a forced one while not playing) starts or
     * resumes the app with it; the others are sent to the running app.
     */
    fun nextProcessBundle(command: Int, jsonObj: JSONObject, isForceCommand: Boolean) {
        LogUtil.info(TAG, "nextProcessBundle() command : $command, started : $mIsAppStarted, paused : $mIsPaused, force : $isForceCommand")
        // Example: the app is started, not paused, force is true and mPlayerState is 0, so the
        // command is sent as a start payload through resumeVcsPlayer, not as a plain command.
        if (!mIsAppStarted || mIsPaused || (isForceCommand && mPlayerState != STATE_PLAY)) {
            val startData = mControl.getStartAppSendData(command, jsonObj).toString()
            // mIsAppStarted is read before it is set, so only the first call, or the first after a
            // stop or destroy, uses startVcsPlayer.
            if (mIsAppStarted) mControl.resumeVcsPlayer(startData) else mControl.startVcsPlayer(startData)
            mIsAppStarted = true
            mIsPaused = false
            // Focus goes to the surface so that its key listener receives keys.
            requestFocus()
        } else {
            mControl.sendCommand(jsonObj.toString())
        }
    }

    fun onResumeFragment() {
        LogUtil.info(TAG, "onResumeFragment() paused : $mIsPaused")
        if (mIsAppStarted && mIsPaused) {
            // The recovery payload is built from an empty JSON object, so COMMAND_RECOVER is the
            // only input.
            mControl.resumeVcsPlayer(mControl.getStartAppSendData(COMMAND_RECOVER, JSONObject()).toString())
            mIsPaused = false
        }
        requestFocus()
    }

    /**
     * Asks the app to close its session and pauses once it answers, or after a second. False when
     * nothing runs.
     */
    fun fragmentOnPause(): Boolean {
        // Returns false without sending anything when the app never started or a pause already
        // happened.
        if (!mIsAppStarted || mIsPaused) return false
        val sessionWillClose = SendIfNext104()
        sessionWillClose.settingDATA()
        mControl.sendCommand(sessionWillClose.sendJsonData.toString())
        // Only the history timeout is queued here; a SET_HISTORY answer removes it and may queue
        // the immediate pause instead.
        mHandler.sendEmptyMessageDelayed(EVENT_VCS_GET_HISTORY_PAUSE, GET_HISTORY_TIMEOUT)
        return true
    }

    fun fragmentOnStop() {
        // A stop while a pause is still queued pauses at once instead of waiting; with none
        // queued, the player is left as it is.
        if (mHandler.hasMessages(EVENT_VCS_GET_HISTORY_PAUSE) || mHandler.hasMessages(EVENT_VCS_FRAGMENT_PAUSE)) {
            // Cancelling first keeps a queued message from calling pausePlayer a second time.
            cancelDelay()
            pausePlayer()
        }
    }

    private fun pausePlayer() {
        LogUtil.info(TAG, "pausePlayer()")
        mControl.pauseVcsPlayer()
        mIsPaused = true
    }

    fun cancelMessage(what: Int) {
        mHandler.removeMessages(what)
    }

    fun cancelGetHistory() {
        mHandler.removeMessages(EVENT_VCS_GET_HISTORY_PAUSE)
    }

    fun cancelDelay() {
        // A null token removes every callback and message on this handler, including both pause
        // codes.
        mHandler.removeCallbacksAndMessages(null)
    }

    fun getVcsPlayerState(): Int = mPlayerState

    fun requestFocus() {
        mSurfaceView?.requestFocus()
    }

    /**
     * A key pressed while the app is not playing is kept and sent once it plays.
     */
    fun sendKeyEvent(keyEvent: KeyEvent): Boolean {
        // Only ACTION_DOWN is stored, so a press is remembered once; the event is passed on either
        // way.
        if (mPlayerState != STATE_PLAY && keyEvent.action == KeyEvent.ACTION_DOWN) {
            mControl.setLossKeyCode(keyEvent.keyCode)
        }
        return mControl.sendVcsKeyEvent(keyEvent.keyCode, keyEvent)
    }

    /**
     * BACK (the key that HomeFragment observes) goes to the app, which handles its own history.
     */
    fun onKeyEvent(keyBundle: KeyEventBundle) {
        val consumed = when (keyBundle.keyAction) {
            // The bundle's key code is not read; both directions are sent as KEYCODE_BACK.
            KeyEventObservable.eKeyEventAction.KEY_DOWN -> mControl.sendVcsKeyDownEvent(KeyEvent.KEYCODE_BACK)
            KeyEventObservable.eKeyEventAction.KEY_UP -> mControl.sendVcsKeyUpEvent(KeyEvent.KEYCODE_BACK)
            else -> false
        }
        // The bundle is marked only when the control reports the key as consumed.
        if (consumed) keyBundle.isAlreadyProcess = true
    }

    fun stopVcsPlayer() {
        mControl.stopVcsPlayer()
        // With the flag cleared, the next bundle starts the player anew instead of resuming it.
        mIsAppStarted = false
    }

    fun destroyVcsPlayer() {
        mControl.destroyVcsPlayer()
        mIsAppStarted = false
    }

    fun clearData() {
        cancelDelay()
        // The handler is cleared first, so no pause fires after the interface and the surface are
        // released.
        mJsInterface?.onDestroy()
        mJsInterface = null
        mSurfaceView = null
    }

    // Callbacks of VcsHomePlayerControl, on the main looper.

    fun processChangeCspState(status: Int) {
        mPlayerState = status
        // Entering play sends the key stored by sendKeyEvent.
        if (status == STATE_PLAY) mControl.sendLossKeyCode()
    }

    fun processReceiveCommand(command: String) {
        val jsonObject = try {
            // Text that is not JSON is logged and dropped.
            JSONObject(command)
        } catch (e: JSONException) {
            LogUtil.info(TAG, "processReceiveCommand() not an interface message : $command")
            return
        }
        // The parser reads the command name, and InterfaceFormat.COMMAND.get maps it to a value;
        // any command not listed goes to the JS interface under "vcs", and a non-null answer is
        // sent back to the app as a command.
        when (InterfaceFormat.COMMAND.get(ReceiveParser.getInstance().getCommand(jsonObject))) {
            InterfaceFormat.COMMAND.STOP_APP -> finishVcsPage()
            InterfaceFormat.COMMAND.SET_HISTORY -> {
                cancelGetHistory()
                // Pauses at once only when no pause is queued, the player is not paused and the
                // fragment is not resumed; an answer that comes while the home shows only cancels
                // the timeout.
                if (mHandler.hasMessages(EVENT_VCS_FRAGMENT_PAUSE).not() && !mIsPaused && !mPresenter.isFragmentResumed()) {
                    mHandler.sendEmptyMessage(EVENT_VCS_FRAGMENT_PAUSE)
                }
            }
            // A StartApp coming back from the app is only logged.
            InterfaceFormat.COMMAND.START_APP -> LogUtil.info(TAG, "processReceiveCommand() StartApp : $command")
            else -> mJsInterface?.sendMessage("vcs", command)?.let { mControl.sendCommand(it) }
        }
    }

    fun processLogging(msg: String) {
        LogUtil.info(TAG, "VCS : $msg")
    }

    fun setReceiveVcsFirstFrame() {
        // The flag is stored in the shared VcsHomeData instance as well as passed to the
        // presenter.
        VcsHomeData.getInstance().receiveFirstFrame = true
        mPresenter.setReceiveVcsFirstFrame(true)
    }

    fun showCspError(code: Int) {
        mPresenter.showCspError(code)
    }

    fun finishVcsPage() {
        mPresenter.finishVcsFragment()
    }
}

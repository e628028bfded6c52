/*
 * Drives a VcsPlayer session for the VCS home page and reports its events back to the given
 * VcsHomeModel. initVcsView sets up the texture view and a 2-second surface timeout, and
 * initVcsPlayer creates the player and attaches its listener. startVcsPlayer holds the command
 * until the surface callback arrives, then starts the player with a VcsApp built from global and
 * server settings. Player lifecycle calls are queued through PlayerManager's playVcsHandler, while
 * commands and keys go straight to the player. Listener callbacks are moved onto the main looper
 * before they reach the model, and destroyVcsPlayer cancels pending messages and releases the
 * player, view and surface.
 */
package com.evtavik.google.tv.fullFragment.G2

import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Surface
import com.sk.vcs.VcsPlayer
import com.sk.vcs.data.VcsApp
import com.sk.vcs.data.VcsSessionInfo
import com.sk.vcs.view.VcsGlTextureView
import com.evtavik.google.tv.bundle.CommandBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.controller.UIControlManager
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.interfaces.CommandCode
import com.evtavik.google.tv.interfaces.send.SendIfNext101
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.server.url.ServerUrl
import com.evtavik.google.tv.server.util.Sha256Manager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class VcsHomePlayerControl(val mModel: VcsHomeModel) {
    companion object {
        const val TAG = "VcsHomePlayerControl"
        const val PLAYER_TAG = "BtvMediaPlayer"
    }

    /**
     * CSS address read from STBAPIManager in checkHiddenData; null when that value is empty, which
     * makes getVcsApp set mUseCsr to true.
     */
    private var mCssIp: String? = null
    private var mCssPort = 0
    private var mAppId: String = VcsHomeData.VCS_APP_ID

    private var mVcsPlayer: VcsPlayer? = null
    /**
     * Becomes true only once the surface callback has delivered a surface, and false again when
     * destroyVcsPlayer releases the player; startVcsPlayer defers its start while this is false.
     */
    private var mIsStartVcs = false

    private var mVcsGlTextureView: VcsGlTextureView? = null
    private var mVcsSurface: Surface? = null
    /**
     * Owns the surface timeout message; it is cancelled by the surface callback, by initVcsPlayer
     * when it replaces a player, and by destroyVcsPlayer.
     */
    private var mSurfaceDelayHandler: Handler? = null

    /**
     * Key code saved for a later sendLossKeyCode; -1 means no key is pending.
     */
    private var mLossKeyCode = -1

    /**
     * Command kept by startVcsPlayer when it runs before the surface exists, replayed once by the
     * surface callback and then cleared.
     */
    private var delayedStartCommand: String? = null

    private val MSG_HANDLER_VCS_SURFACE_CREATED = 997
    private val MSG_HANDLER_VCS_FIRST_FRAME = 998
    private val MSG_HANDLER_PAGE_FINISH = 999

    /**
     * Entry type handed to the next VcsApp; getVcsApp resets it to an empty string after each use,
     * so a later start without a type does not reuse the old one.
     */
    private var initiateType: String = ""

    private val mOnSurfaceCallback = VcsGlTextureView.SurfaceCallback { surface ->
        LogUtil.info(TAG, "mOnSurfaceCallback IN!!!")
        // Cancels the 2-second timeout set in initVcsView, so the page is not finished once a
        // surface has arrived.
        mSurfaceDelayHandler?.removeCallbacksAndMessages(null)
        mIsStartVcs = true
        mVcsSurface = surface
        if(delayedStartCommand != null) {
            if(mModel.isRemoveFragment.not()){
                // Replays the deferred start through startVcsPlayer, which now finds mIsStartVcs
                // true and starts the player. It passes the initiateType field saved by the
                // earlier call.
                startVcsPlayer(delayedStartCommand!!, initiateType)
            }else{
                LogUtil.info(TAG,"Vcs page removed() VcsGlTextureView.SurfaceCallback ")
            }
            delayedStartCommand = null
        }
    }

    private val mOnVcsEventListener = object : VcsPlayer.OnVcsEventListener{
        override fun onStatusChanged(status: Int) {
            LogUtil.info(TAG, "mCsPlayerListener onStatusChanged() status: $status")
            mModel.processChangeCspState(status)
        }

        override fun onError(error: Int, msg: String?) {
            LogUtil.info(TAG, "onError() error : $error, msg : $msg")

            // Every error code except 90000 and 90001 marks the cache for clearing, so the next
            // VcsApp built by getVcsApp carries the clear flag.
            if(error != 90000 && error != 90001) {
                VcsHomeData.getInstance().setClearCache(true)
            }

            when (error) {
                90000 -> {
                    // Code 90000 goes to the model as a first frame. It is routed through
                    // mEventHandler so the model is updated on the main looper.
                    val message = mEventHandler.obtainMessage()
                    message.what = MSG_HANDLER_VCS_FIRST_FRAME
                    mEventHandler.sendMessage(message)

                    val delayHandler = Handler(Looper.getMainLooper())
                    // After 300 ms, the POPUP_DUMMY fragment is cleared through the main activity,
                    // but only if the activity exists and the fragment is present.
                    delayHandler.postDelayed({
                        val mainActivity = STBGlobal.instance.mainActivity
                        if (mainActivity != null && UIControlManager.getInstance(mainActivity).isExistFragment(TransitionBundle.eFragmentType.POPUP_DUMMY)) {
                            val commandBundle = CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE)
                            commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_DUMMY)
                            mainActivity.processBundle(commandBundle)
                        }
                    }, 300)
                }

                8301 -> {
                    // Code 8301 sets emergency mode and drops the last web menu before the page is
                    // finished with the error code, just as in the default branch.
                    STBGlobal.instance.emergencyMode = true
                    STBGlobal.instance.lastWebMenu = null
                    val message = mEventHandler.obtainMessage()
                    message.what = MSG_HANDLER_PAGE_FINISH
                    message.arg1 = error
                    mEventHandler.sendMessage(message)
                }
                // Code 90001 is ignored: no cache flag, no message and no page finish.
                90001 -> {
                }
                else -> {
                    // Any other code shows the error through the model and finishes the page; the
                    // code travels in arg1.
                    LogUtil.error(TAG, "VCS-ERROR : $error")
                    val message = mEventHandler.obtainMessage()
                    message.what = MSG_HANDLER_PAGE_FINISH
                    message.arg1 = error
                    mEventHandler.sendMessage(message)
                }
            }
        }

        override fun onReceiveCommand(command: String?) {
            LogUtil.info(TAG, "mCsPlayerListener onCommandReceived() data: $command")
            if (command != null) {
                // The command is posted to the main looper before the model handles it. Null
                // commands are dropped.
                val handler = Handler(Looper.getMainLooper())
                handler.post { mModel.processReceiveCommand(command) }
            }
        }

        override fun onSessionInfo(vcsSessionInfo: VcsSessionInfo?) {
            LogUtil.info(TAG, "onSessionInfo() sessionId : ${vcsSessionInfo?.mVcsSessionId}, public_ip : ${vcsSessionInfo?.mPublicIp}, soCode : ${vcsSessionInfo?.mSoCode}, ip : ${vcsSessionInfo?.mServerIp}")
            // Stores the public IP, which the next getVcsApp copies into mPublicIp, and passes the
            // server IP to STBAPIManager. Nothing happens when the info is null.
            vcsSessionInfo?.apply {
                VcsHomeData.getInstance().publicIp = mPublicIp
                STBAPIManager.getInstance().setRecentServerIp(mServerIp)
            }

        }

        override fun onLogging(code: Int, msg: String?) {
            LogUtil.info(TAG, "onLogging() code : $code, msg : $msg")
            if (msg != null) {
                val handler = Handler(Looper.getMainLooper())
                handler.post { mModel.processLogging(msg) }
            }
        }
    }

    /**
     * Main-looper callback for messages from the listener. First frame goes to
     * setReceiveVcsFirstFrame; page finish shows the error from arg1 and then finishes the page.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    private val mEventHandler: Handler = Handler(Looper.getMainLooper()) { msg ->
        if(msg.what == MSG_HANDLER_VCS_FIRST_FRAME){
            mModel.setReceiveVcsFirstFrame()
        }else if(msg.what == MSG_HANDLER_PAGE_FINISH){
            mModel.showCspError(msg.arg1)
            mModel.finishVcsPage()
        }
        false
    }

    /**
     * Re-reads the CSS IP and app id from STBAPIManager each time a VcsApp is built. An empty
     * value falls back to null for the IP and to VcsHomeData.VCS_APP_ID for the app id.
     */
    private fun checkHiddenData() {
        mAppId = VcsHomeData.VCS_APP_ID

        val vcsIp = STBAPIManager.getInstance().cssIp
        mCssIp = if(TextUtils.isEmpty(vcsIp)) null else vcsIp
        mCssPort = 3390

        val appId = STBAPIManager.getInstance().csAppId
        mAppId = if(TextUtils.isEmpty(appId)) VcsHomeData.VCS_APP_ID else appId

        LogUtil.info(TAG, "checkHiddenData() mAppId: $mAppId, css: $mCssIp:$mCssPort")
    }

    fun initVcsData() {
        mAppId = VcsHomeData.VCS_APP_ID
        LogUtil.info(TAG, "initVcsData() appId: $mAppId")
    }

    fun initVcsView(vcsView: VcsGlTextureView) {
        // Starts the surface timeout before the callback is registered. If no surface arrives
        // within 2000 ms, createDelayHandler's handler finishes the page.
        mSurfaceDelayHandler = createDelayHandler()
        mSurfaceDelayHandler?.sendEmptyMessageDelayed(MSG_HANDLER_VCS_SURFACE_CREATED, 2000) // 2초 timeOut
        mVcsGlTextureView = vcsView
        mVcsGlTextureView!!.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
        mVcsGlTextureView!!.isOpaque = false
        mVcsGlTextureView!!.setSurfaceCallback(mOnSurfaceCallback)
    }

    fun initVcsPlayer() {
        LogUtil.info(TAG, "initVcsPlayer()")
        // An existing player is detached from the field at once, but its stop and listener removal
        // are queued through playVcsHandler. Its stale events can reach the listener until that
        // queued work runs.
        if (mVcsPlayer != null) {
            val oldPlayer = mVcsPlayer
            mVcsPlayer = null
            mSurfaceDelayHandler?.removeCallbacksAndMessages(null)
            PlayerManager.getInstance(STBGlobal.instance.mainActivity).playVcsHandler(Runnable {
                oldPlayer?.stop()
                oldPlayer?.setOnVcsEventListener(null)
            })
        }

        if (mVcsPlayer == null) {
            mVcsPlayer = VcsPlayer()
        }
        // Attaches the shared listener, so every player event is routed through
        // mOnVcsEventListener.
        mVcsPlayer?.setOnVcsEventListener(mOnVcsEventListener)
    }

    /**
     * Surface 콜백 전에 호출되면 command를 보관했다가 Surface 콜백 이후에 start 한다.
     *
     * @param vcsInitiateType VCS 진입 방법 구분
     */
    fun startVcsPlayer(command: String, vcsInitiateType: String = "") {
        LogUtil.info(TAG, "startVcsPlayer() isStartVcs : $mIsStartVcs, initiateType : $vcsInitiateType")

        // The fragment-removed flag is checked inside the queued work, so a start queued before
        // the page was removed does nothing. Without a surface, the command is saved in
        // delayedStartCommand and replayed by the surface callback.
        PlayerManager.getInstance(STBGlobal.instance.mainActivity).playVcsHandler(Runnable {
            val isRemoveFragment = mModel.isRemoveFragment
            LogUtil.info(TAG, "[playVcsHandler] startVcsPlayer() isStartVcs : $mIsStartVcs, initiateType : $vcsInitiateType, isRemoveFragment : $isRemoveFragment")

            if (isRemoveFragment.not()) {
                initiateType = vcsInitiateType
                if (mIsStartVcs.not()) {
                    delayedStartCommand = command
                } else {
                    if (mVcsPlayer != null) {
                        // Surface and alpha view must be set before start. If mVcsPlayer is null,
                        // the start is skipped but a render is still requested.
                        mVcsPlayer?.setSurface(mVcsSurface)
                        mVcsPlayer?.setAlphaView(mVcsGlTextureView)

                        // Reads the removed flag again right before start, so the start is skipped
                        // if it reads true at this point.
                        if(mModel.isRemoveFragment.not()){
                            LogUtil.info(PLAYER_TAG, "[playVcsHandler] before VcsPlayer.start()")
                            mVcsPlayer?.start(getVcsApp(), command)
                            LogUtil.info(PLAYER_TAG, "[playVcsHandler] after VcsPlayer.start()")
                        }else{
                            LogUtil.info(TAG, "Vcs page removed() startVcsPlayer#2")
                        }
                    }
                    mVcsGlTextureView?.requestRender()
                }
            } else {
                LogUtil.info(TAG, "Vcs page removed() startVcsPlayer#1")
            }
        })
    }

    fun stopVcsPlayer() {
        LogUtil.info(TAG, "stopVcsPlayer() $mVcsPlayer")
        // Stop is queued like the other lifecycle calls; the player object is kept, so
        // resumeVcsPlayer can use it later.
        PlayerManager.getInstance(STBGlobal.instance.mainActivity).playVcsHandler(Runnable {
            LogUtil.info(PLAYER_TAG, "[playVcsHandler] before VcsPlayer.stop()")
            mVcsPlayer?.stop()
            LogUtil.info(PLAYER_TAG, "[playVcsHandler] after VcsPlayer.stop()")
        })
    }

    fun pauseVcsPlayer() {
        LogUtil.info(TAG, "pauseVcsPlayer()")
        PlayerManager.getInstance(STBGlobal.instance.mainActivity).playVcsHandler(Runnable {
            LogUtil.info(PLAYER_TAG, "[playVcsHandler] before VcsPlayer.pause()")
            mVcsPlayer?.pause()
            LogUtil.info(PLAYER_TAG, "[playVcsHandler] after VcsPlayer.pause()")
        })
    }

    fun sendCommand(command: String) {
        LogUtil.info(TAG, "sendCommand() $command")
        // Sent directly, without playVcsHandler, and silently dropped when no player exists.
        mVcsPlayer?.sendCommand(command)
    }

    /**
     * @param vcsInitiateType VCS 진입 방법 구분
     */
    fun resumeVcsPlayer(command: String, vcsInitiateType: String = "") {
        LogUtil.info(TAG, "resumeVcsPlayer() $command, initiateType : $vcsInitiateType")
        // Unlike startVcsPlayer, this does not wait for the surface. It calls resume with a
        // freshly built VcsApp as long as the fragment is not removed.
        PlayerManager.getInstance(STBGlobal.instance.mainActivity).playVcsHandler(Runnable {
            val isRemoveFragment = mModel.isRemoveFragment
            LogUtil.info(TAG, "[playVcsHandler] resumeVcsPlayer() $command, initiateType : $vcsInitiateType, isRemoveFragment : $isRemoveFragment")
            if (isRemoveFragment.not()) {
                initiateType = vcsInitiateType

                if(mModel.isRemoveFragment.not()){
                    LogUtil.info(PLAYER_TAG, "[playVcsHandler] before VcsPlayer.resume()")
                    mVcsPlayer?.resume(getVcsApp(), command)
                    LogUtil.info(PLAYER_TAG, "[playVcsHandler] after VcsPlayer.resume()")
                }else{
                    LogUtil.info(TAG, "Vcs page removed() resumeVcsPlayer#2")
                }
            } else {
                LogUtil.info(TAG, "Vcs page removed() resumeVcsPlayer#1")
            }
        })
    }

    fun sendVcsKeyEvent(keyCode: Int, event: KeyEvent):Boolean {
        val action = event.action
        val isConsume:Boolean
        // On ACTION_UP, key codes 142, 285 and 385 stop the player directly and are always
        // consumed, even with no player. Every other key is consumed only if the player reports it
        // handled the key. Without a player nothing is consumed.
        if (action == KeyEvent.ACTION_UP && (keyCode == 142 || keyCode == 285 || keyCode == 385)) {
            if(mVcsPlayer != null){
                mVcsPlayer?.stop()
            }
            isConsume = true
        }else if(mVcsPlayer == null){
            isConsume = false
        }else if (action == KeyEvent.ACTION_UP) {
            isConsume = mVcsPlayer?.sendKeyUpEvent(keyCode) ?: false
        }else{
            isConsume = mVcsPlayer?.sendKeyDownEvent(keyCode) ?: false
        }
        return isConsume
    }

    fun getStartAppSendData(command: Int, objItem: Any): JSONObject {
        var sendCommand: SendIfNext101.Command? = null
        var jsonOption: JSONObject? = null
        // Reads the external flag before either branch may clear it, so a Recover still sends the
        // value it had on entry.
        val vcsProperties = STBGlobal.instance.isExternalVcs
        // Recover needs no objItem. Every other listed command needs objItem to be a JSONObject
        // and uses its DATA object as the option. An unlisted command or a non-JSON item leaves
        // both sendCommand and jsonOption null.
        val isRecover = when (command) {
            CommandCode.COMMAND_CODE_RECOVER -> {
                sendCommand = SendIfNext101.Command.Recover
                STBGlobal.instance.isExternalVcs = null;
                true
            }
            else -> {
                if (objItem is JSONObject) {
                    when (command) {
                        CommandCode.COMMAND_CODE_MOVE_WEB_APP_MENU -> {
                            sendCommand = SendIfNext101.Command.MoveWebAppMenu
                            jsonOption = objItem.optJSONObject("DATA")
                        }
                        CommandCode.COMMAND_CODE_SET_CHANNEL_JOIN_STATE -> {
                            sendCommand = SendIfNext101.Command.SetChannelJoinState
                            jsonOption = objItem.optJSONObject("DATA")
                        }
                        CommandCode.COMMAND_CODE_MENU_HOT_KEY_NAVIGATION_WEB -> {
                            sendCommand = SendIfNext101.Command.MoveHotKeyMenu
                            jsonOption = objItem.optJSONObject("DATA")
                        }
                        CommandCode.COMMAND_CODE_DIRECT_MENU -> {
                            sendCommand = SendIfNext101.Command.MoveDirectMenu
                            jsonOption = objItem.optJSONObject("DATA")
                        }
                        CommandCode.COMMAND_CODE_REQUEST_PURCHASE -> {
                            sendCommand = SendIfNext101.Command.MoveRequestPurchase
                            // A purchase request also clears the external flag, but only Recover
                            // passes the saved value on.
                            STBGlobal.instance.isExternalVcs = null;
                            jsonOption = objItem.optJSONObject("DATA")
                        }
                        CommandCode.COMMAND_CODE_SEND_VOICE_COMMAND -> {
                            sendCommand = SendIfNext101.Command.SendVoiceCommand
                            jsonOption = objItem.optJSONObject("DATA")
                        }
                        CommandCode.COMMAND_CODE_MOVE_VIRTUAL_CHANNEL -> {
                            sendCommand = SendIfNext101.Command.MoveVirtualChannel
                            jsonOption = objItem.optJSONObject("DATA")
                        }
                        CommandCode.COMMAND_CODE_PURCHASE -> {
                            sendCommand = SendIfNext101.Command.MovePurchase
                            jsonOption = objItem.optJSONObject("DATA")
                        }
                        else -> {
                        }
                    }
                }
                false
            }
        }
        // Only Recover passes the saved external value; for example, COMMAND_CODE_PURCHASE with a
        // JSONObject yields MovePurchase, its DATA object and null here.
        val data = SendIfNext101(sendCommand, jsonOption, if (!isRecover) null else vcsProperties)
        // settingDATA must run before sendJsonData is read, because that is where the send payload
        // is filled.
        data.settingDATA()
        val dataJSON = data.sendJsonData
        LogUtil.info(TAG, "" + dataJSON)
        return dataJSON
    }

    fun setLossKeyCode(keyCode: Int) {
        mLossKeyCode = keyCode
    }

    private fun resetLossKeyCode() {
        mLossKeyCode = -1
    }

    fun sendLossKeyCode() {
        LogUtil.info(TAG, "sendLossKeyCode() mLossKeyCode : $mLossKeyCode")
        // Only positive codes are sent, so the -1 default and 0 are skipped. Only a key-down is
        // sent, and the code is reset, so each saved key goes out once.
        if (mLossKeyCode > 0) {
            sendVcsKeyDownEvent(mLossKeyCode)
            resetLossKeyCode()
        }
    }

    fun sendKeepAliveEvent() {
        LogUtil.info(TAG, "sendKeepAliveEvent()")
        // Sent directly and skipped when no player exists.
        mVcsPlayer?.sendKeepAliveEvent()
    }

    fun sendVcsKeyDownEvent(keyCode: Int):Boolean {
        return mVcsPlayer?.sendKeyDownEvent(keyCode) ?: false
    }

    fun sendVcsKeyUpEvent(keyCode: Int):Boolean {
        return mVcsPlayer?.sendKeyUpEvent(keyCode) ?: false
    }

    /**
     * Tears down in order. First the key listener and every pending handler message are removed,
     * so no late first-frame, finish or timeout message reaches the model. Then the player stop
     * and release are queued. The view, surface and timeout handler are cleared at once, without
     * waiting for that queued work.
     */
    fun destroyVcsPlayer() {
        LogUtil.info(TAG, "destroyVcsPlayer() $mVcsPlayer")
        if (mVcsGlTextureView != null) {
            mVcsGlTextureView!!.setOnKeyListener(null)
        }
        mEventHandler.removeCallbacksAndMessages(null)
        mSurfaceDelayHandler?.removeCallbacksAndMessages(null)
        PlayerManager.getInstance(STBGlobal.instance.mainActivity).playVcsHandler(Runnable {
            LogUtil.info(PLAYER_TAG, "[playVcsHandler] before destroyVcsPlayer")
            if (mVcsPlayer != null) {
                LogUtil.info(PLAYER_TAG, "[playVcsHandler] before VcsPlayer.stop()")
                mVcsPlayer?.stop()
                LogUtil.info(PLAYER_TAG, "[playVcsHandler] after VcsPlayer.stop()")

                mVcsPlayer?.setOnVcsEventListener(null)
                // mIsStartVcs goes false only when a player existed, so a later view and player
                // must wait for a new surface callback.
                mIsStartVcs = false
                mVcsPlayer = null
            }
            LogUtil.info(PLAYER_TAG, "[playVcsHandler] after destroyVcsPlayer")
        })

        if (mVcsGlTextureView != null) {
            mVcsGlTextureView!!.setSurfaceCallback(null)
            mVcsGlTextureView = null
        }

        if (mVcsSurface != null) {
            mVcsSurface = null
        }

        if(mSurfaceDelayHandler != null){
            mSurfaceDelayHandler = null
        }
    }

    private fun getVcsApp(): VcsApp {
        // Refreshes mCssIp and mAppId before they are copied below.
        checkHiddenData()
        val vcsApp = VcsApp()
        vcsApp.mStbModel = STBGlobal.instance.currentStbModelName
        vcsApp.mMacAddress = STBGlobal.instance.stbMacAddressInMemory
        vcsApp.mSvcId = STBGlobal.instance.stbIdInMemory
        vcsApp.mPublicIp = VcsHomeData.getInstance().publicIp ?: ""
        // With a CSS IP, the player connects to it directly and CSR is off. Without one, mVcsIp is
        // left unset and mUseCsr is true, so the gw URL in mCsrUrl is used.
        if (!TextUtils.isEmpty(mCssIp)) {
            vcsApp.mVcsIp = mCssIp
            vcsApp.mUseCsr = false
        } else {
            vcsApp.mUseCsr = true
        }
        vcsApp.mVcsPort = 3390
        vcsApp.mRecentVcsIp = ""
        vcsApp.mRecentVcsPort = 0
        vcsApp.mAppId = mAppId
        // The dots are stripped from the version, so "5.4.1" is sent as "541".
        vcsApp.mWebAppVersion = "5.4.1".replace(".", "")
        vcsApp.mWebAppUrl = STBGlobal.instance.getWebClientHomeAddress(false)
        vcsApp.mSoCode = ""
        vcsApp.mCsrUrl = getGwUrl()
        vcsApp.mUseReferrer = false
        vcsApp.mReferrerIp = ""
        vcsApp.mReferrerPort = 0
        vcsApp.mEnableInfoLog = "true" == STBAPIManager.getInstance().vcsLogDisplay
        vcsApp.mClearCsrCache = VcsHomeData.getInstance().clearCsrCache
        vcsApp.mInterfaceFormat = 1
        vcsApp.mInitiateType = initiateType
        vcsApp.mApiKey = ServerUrl.getInstance().getServerUrl("dest").url
        vcsApp.mAuthVal = getAuthVal()
        // The clear-cache request is one-shot: it is copied into this VcsApp and then reset, so
        // only the next start or resume clears the cache.
        if (VcsHomeData.getInstance().clearCsrCache) {
            VcsHomeData.getInstance().clearCsrCache = false
        }

        LogUtil.info(TAG, "getVcsApp() Vcsip : " + vcsApp.mVcsIp + ", port : " + vcsApp.mVcsPort + ", appId : " + vcsApp.mAppId + ", mCsrUrl : " + vcsApp.mCsrUrl + ", mUseCsr : " + vcsApp.mUseCsr + ", mInitiateType : " + vcsApp.mInitiateType + ", enableLog : " + vcsApp.mEnableInfoLog + ", mClearCsrCache : " + vcsApp.mClearCsrCache + ",  webAppVer : ${vcsApp.mWebAppVersion}, web url : ${vcsApp.mWebAppUrl}")
        // Consumes the entry type, so each start or resume must pass its own.
        initiateType = ""

        return vcsApp
    }

    private fun getAuthVal(): String {
        // The timestamp uses yyyyMMddHHmmss.SSS in local time: 14 digits, a dot and 3 millisecond
        // digits. It is appended to the STBAPIManager token and passed to Sha256Manager.encoding,
        // so each VcsApp gets a new value.
        val dataFormat = SimpleDateFormat("yyyyMMddHHmmss.SSS", Locale.getDefault())
        val date = Date()
        val currentDate = dataFormat.format(date)
        return Sha256Manager.encoding(STBAPIManager.getInstance().token + currentDate)
    }

    private fun getGwUrl(): String {
        val url: String? = ServerUrl.getInstance().getServerUrl("gw").url
        // A missing gw URL becomes an empty string, not null.
        return url ?: ""
    }

    private fun createDelayHandler():Handler{
        return object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)

                // Only the surface timeout is handled here; it finishes the page when the surface
                // callback did not cancel it first.
                if(msg.what == MSG_HANDLER_VCS_SURFACE_CREATED){
                    LogUtil.info(TAG, "VCS surfaceCreated time out")
                    mModel.finishVcsPage()
                }
            }
        }
    }

    /**
     * Tells callers whether the surface has been received, that is, whether startVcsPlayer will
     * start now or defer; reading it also writes a log line.
     */
    val startVcs: Boolean
        get() {
            LogUtil.info(TAG, "getStartVcs() : $mIsStartVcs")
            return mIsStartVcs
        }
}

/*
 * Routes bundles, remote-control keys and fragment-stack changes through one process-wide object
 * that works with the stack kept by FragmentControl. processBundle turns transition,
 * fragment-result and command bundles into stack changes, player bundles sent back through the
 * base controller, or web-app menu moves. After most stack changes it calls correctionKey, then
 * checkUI, then the DSMCC commerce check. That order keeps mute state, the watching-TV property
 * and the listeners in step with the new stack. BACK and EXIT keys reach onKeyEvent once
 * startKeyProcess has registered the instance, and one instance is kept in the companion object.
 */
package com.evtavik.google.tv.controller

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import com.evtavik.btv.smartrcuagent.message.ResponseReceiveMessage
import com.evtavik.google.tv.FirebaseTrace
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.BaseBundle.eBundleType
import com.evtavik.google.tv.bundle.CommandBundle
import com.evtavik.google.tv.bundle.CommandBundle.eCommandBundleType
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType
import com.evtavik.google.tv.bundle.PlayBundle
import com.evtavik.google.tv.bundle.ResultBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType
import com.evtavik.google.tv.common.ui.BaseFragment
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.AppStats
import com.evtavik.google.tv.common.util.GoogleAdUtil
import com.evtavik.google.tv.common.util.LANErrorUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.NuguNavigationUtil
import com.evtavik.google.tv.common.util.TvTypeManager
import com.evtavik.google.tv.common.util.WindowUtil
import com.evtavik.google.tv.common.util.srcu.SrcuManager
import com.evtavik.google.tv.controller.KeyEventObservable.eKeyEventAction
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.fullFragment.G2.HomeFragment
import com.evtavik.google.tv.fullFragment.fastchannel.FastChannelManager
import com.evtavik.google.tv.fullFragment.payment.PaymentFragment
import com.evtavik.google.tv.global.KidszoneManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.interfaces.SendInterfaceManager
import com.evtavik.google.tv.interfaces.send.SendIfNext301
import com.evtavik.google.tv.interfaces.send.SendIfNext305
import com.evtavik.google.tv.main.LiveTvChannelManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.main.dockmenu.DockMenuManager
import com.evtavik.google.tv.nlu.agreement.NLUAgreeWindow
import com.evtavik.google.tv.patch.PatchManager
import com.evtavik.google.tv.payment.Payment
import com.evtavik.google.tv.payment.vod.PlayMode
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.player.BtvMediaPlayer
import com.evtavik.google.tv.player.LivePlayer
import com.evtavik.google.tv.player.PIPManager
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.player.playbar.PlayBarConst
import com.evtavik.google.tv.player.vod.VodPlayerSendUtil
import com.evtavik.google.tv.player.vod.VodPlayerUtils
import com.evtavik.google.tv.server.config.ServerGlobal
import com.evtavik.google.tv.tvapp.TvAppManager
import com.evtavik.google.tv.tvapp.data.AppLaunchItem

/**
 * Works both as a BaseController that receives bundles and as a key observer; its activity comes
 * from the wrapped controller. Player, PIP and live bundles are not handled here: they are built
 * here and handed back to that controller.
 */
class UIControlManager(controller: BaseController) : BaseController,
    KeyEventObservable.KeyEventObserver {
    private val LOGD = "UIControlManager"

    /**
     * Holds the last bValue that checkUI reported, which is true when no UI is visible, despite
     * the field's name. Together with mBeforeCurrentFragmentType it lets checkUI notify UI
     * listeners only when visibility or the top fragment type changes.
     */
    private var mBeforeUIVisibility = false
    private var mBeforeCurrentFragmentType: TransitionBundle.eFragmentType? = null
    /**
     * Set by onActivityNewIntent and cleared by sendActivityResumeListener. It is passed to resume
     * listeners as their fromHomeKey argument.
     */
    private var mIsNewIntent = false
    /**
     * Set by onSurfaceDestroyed and reset after each sendActivityResumeListener. KEY_EXIT reads it
     * to skip live-channel handling while the surface is gone.
     */
    private var surfaceDestroyed = false

    /**
     * Bundles built here for the player go back through this controller. Many branches cast it to
     * MainActivity, so a controller of another type makes those casts throw ClassCastException.
     */
    internal val mBaseController: BaseController = controller
    /**
     * The fragment stack this manager changes; every add, hide, clear and back step goes through
     * it.
     */
    internal val mFragmentControl: FragmentControl = FragmentControl.getInstance(mBaseController)
    private val mSTBGlobal = STBGlobal.getInstance()
    /**
     * Starts as true, meaning "no UI on screen". The first checkUI that finds no UI therefore
     * pushes no WATCHINGTV change, while the first one that finds UI pushes 0.
     */
    private var mWatchingTv = true

    /**
     * Both lists reject duplicates in their add methods and are walked by checkUI with a for loop.
     * A listener must not add or remove listeners from inside its callback, or the loop throws
     * ConcurrentModificationException.
     */
    private val mUIChangeListenerList = ArrayList<UIChangeListener>()
    private val mAudioModeChangeListenerList = ArrayList<AudioModeChangeListener>()

    /**
     * isUIVisibility is true when some UI is shown. checkUI passes !bValue here, so listeners get
     * the positive sense even though the stored field keeps the negated one.
     */
    interface UIChangeListener {
        fun onUIChangeListener(
            isUIVisibility: Boolean,
            currentFragmentType: TransitionBundle.eFragmentType?
        )
    }

    /**
     * audioMode takes the values returned by getAudioMode: 0, 1, 2 or 3, which its log lines label
     * OFF, ON, OFF_PIP_ON and OFF_TRAILER_ON.
     */
    interface AudioModeChangeListener {
        fun onAudioModeChangeListener(audioMode: Int)
    }

    /**
     * Marks String members that hold one of the three constants below. checkUI and
     * getWebVolumeState only ever compare such a value against NONE; ON and OFF are told apart
     * only by FragmentControl.needMuteFragment.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class WEB_VOLUME_STATE {
        companion object {
            const val ON = "On"
            const val OFF = "Off"
            const val NONE = "None"
        }
    }

    /**
     * Starts at 1, so a first checkUI that computes mode 1 fires no audio listener. Any other
     * first mode fires them once.
     */
    private var mLastAudioMode = 1
    /**
     * Called from sendActivityResumeListener, in the order they were added.
     */
    private val mActivityResumeListeners = ArrayList<ActivityResumeListener>()

    init {
        LogUtil.info(LOGD, "UIControlManager() called. create constructor")
    }

    /**
     * Starts as NONE until the web side calls setWebVolumeState. getWebVolumeState may still
     * report NONE while the G2 web fragment is hidden.
     */
    @WEB_VOLUME_STATE
    private var mWebVolumeState = WEB_VOLUME_STATE.NONE

    // shows the string resource given in msg.arg1 as a toast
    private val mSoundToastHandler: Handler = object : Handler() {
        // A Handler built with no Looper argument binds to the looper of the thread that creates
        // this manager. Any exception from getString, such as an unknown resource id in arg1, is
        // caught and only logged, and nothing is shown when MainActivity is null.
        override fun handleMessage(msg: Message) {
            val mainActivity = mSTBGlobal.getMainActivity()
            if (mainActivity != null) {
                try {
                    val string = mainActivity.getString(msg.arg1)
                    if (string != null) {
                        AndroidUtil.showToastSummary(mainActivity, string, 3000)
                    }
                } catch (e: Exception) {
                    LogUtil.info(LOGD, "toast error")
                }
            }
        }
    }

    /**
     * Stays true from onSurfaceDestroyed until the next sendActivityResumeListener resets it.
     */
    fun getSurfaceDestroyed(): Boolean {
        return surfaceDestroyed
    }

    override val activity: Activity
        get() = mBaseController.activity

    /**
     * Must run before any BACK or EXIT key can reach onKeyEvent. BACK is observed on KEY_DOWN, so
     * repeats arrive too, while EXIT is observed only on KEY_SINGLE_DOWN.
     */
    fun startKeyProcess() {
        LogUtil.info(LOGD, "startKeyProcess() called")
        KeyEventObservable.getInstance()
            .addObserver(eKeyEventAction.KEY_DOWN, eKeyEventType.BACK, this)
        KeyEventObservable.getInstance()
            .addObserver(eKeyEventAction.KEY_SINGLE_DOWN, eKeyEventType.EXIT, this)
    }

    /**
     * Synchronized on this manager. Calls that re-enter it from the same thread, such as checkRun
     * opening the commerce popup or KEY_EXIT sending a clear bundle to the controller, do not
     * deadlock because JVM monitors are reentrant. A null bundle or a bundle with no type is
     * logged and dropped.
     */
    @Synchronized
    override fun processBundle(bundle: BaseBundle?) {
        if (bundle?.bundleType == null) {
            LogUtil.error(LOGD, "processBundle() bundle : $bundle")
            return
        }

        // A transition pushes a new fragment. Before boot has completed, only the stack change and
        // the checks after it run; channel-list, multiview-history and PIP handling are skipped.
        if (bundle.bundleType == eBundleType.TRANSITION) {
            val bootCompleted = mSTBGlobal.isBootCompleted()
            val transitionBundle = bundle as TransitionBundle
            val eFragmentType = transitionBundle.fragmentType
            LogUtil.info(LOGD, "processBundle() eFragmentType : $eFragmentType")
            if (bootCompleted) {
                val liveTvChannelManager = LiveTvChannelManager.getInstance(mBaseController)
                // The live channel list is closed for every new fragment except the commerce web
                // view popup, which may sit over the list.
                if (liveTvChannelManager.isVisible() && eFragmentType != TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW) {
                    liveTvChannelManager.hideChannelListView()
                }

                //멀티뷰 Previous율 처리
                if(eFragmentType != TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW && eFragmentType != TransitionBundle.eFragmentType.POPUP_CS_STOA){
                    // The multiview back-key history is reset for every new fragment except the
                    // commerce web view and POPUP_CS_STOA.
                    PlayerManager.getInstance(mBaseController as MainActivity).resetBackKeyMultiViewHistory()
                }
                // PIP is chosen by the enum name, checked in this order. LIVE_MINI_EPG,
                // KIDS_EXIT_POPOUP and any PLAYER_ name leave PIP alone, names containing POPUP
                // stop only the live PIP, and all others stop PIP fully. For example,
                // POPUP_CS_STOA sends STOP_PIP_LIVE, while a name with neither PLAYER_ nor POPUP
                // sends STOP_PIP.
                if (eFragmentType == TransitionBundle.eFragmentType.LIVE_MINI_EPG || eFragmentType == TransitionBundle.eFragmentType.KIDS_EXIT_POPOUP
                    || eFragmentType.name.startsWith("PLAYER_")) {
                    // PIP keeps playing for these fragments
                } else if(eFragmentType.name.contains("POPUP")) {
                    mBaseController.processBundle(PlayBundle(PlayBundle.ePlayType.STOP_PIP_LIVE))
                }else{
                    mBaseController.processBundle(PlayBundle(PlayBundle.ePlayType.STOP_PIP))
                }
            }

            // DATA_BOOLEAN_PLAYER_FRAGMENT defaults to false, so only bundles that set it go to
            // the separate player-fragment slot.
            if(bundle.getBoolean("DATA_BOOLEAN_PLAYER_FRAGMENT", false)) {
                mFragmentControl.addPlayerFragment(transitionBundle)
            }else {
                mFragmentControl.addFragment(transitionBundle)
            }

            // correctionKey runs before checkUI so that mute state, the watching-TV flag and
            // listener notification are worked out from the stack as it now stands. The commerce
            // check does not run after a transition.
            mFragmentControl.correctionKey()
            checkUI()

            return
        }

        // A finished fragment pops with its ResultBundle. The commerce check runs last, because
        // closing UI may uncover a DSMCC channel that is waiting to show its popup.
        if (bundle.bundleType == eBundleType.FRAGMENT_RESULT) {
            LogUtil.info(LOGD, "processBundle() FRAGMENT_RESULT")
            mFragmentControl.backFragment(bundle as ResultBundle)
            mFragmentControl.correctionKey()
            checkUI()
            checkDSMCCAndStartT_COM()
            return
        }

        // Each handled command type below ends with return. Types that reach the end of the branch
        // without returning, including JSON sends with no target fragment, are finally forwarded
        // to the current fragment by sendBundleToFragment.
        if (bundle.bundleType == eBundleType.COMMAND) {
            val commandBundle = bundle as CommandBundle
            val commandBundleType = commandBundle.commandBundleType
            val currentFragment = mFragmentControl.currentFragment
            LogUtil.debug(LOGD, "processBundle() commandBundleType : $commandBundleType,$currentFragment")

            // Shows the current fragment again. No commerce check follows here, since UI has just
            // been put back on screen.
            if (commandBundleType == eCommandBundleType.SHOW_FRAGMENT) {
                //멀티뷰 Previous율 처리
                PlayerManager.getInstance(mBaseController as MainActivity).resetBackKeyMultiViewHistory()
                mFragmentControl.showFragment(currentFragment)
                mFragmentControl.correctionKey()
                checkUI()

                // PIP is stopped unless the fragment being shown is the mini EPG. When there is no
                // current fragment at all, PIP is stopped as well.
                if(currentFragment == null || TransitionBundle.eFragmentType.LIVE_MINI_EPG != currentFragment.fragmentType){
                    mBaseController.processBundle(PlayBundle(PlayBundle.ePlayType.STOP_PIP))
                }

                return
            }

            // Hides the current fragment with true as the second argument; HIDE_BASE_FRAGMENT
            // passes false for the full fragment.
            if (commandBundleType == eCommandBundleType.HIDE_FRAGMENT) {
                mFragmentControl.hideFragment(currentFragment, true)
                mFragmentControl.correctionKey()
                checkUI()
                checkDSMCCAndStartT_COM()
                return
            }

            if (commandBundleType == eCommandBundleType.HIDE_BASE_FRAGMENT) {
                mFragmentControl.hideFragment(getFullFragment(), false)
                mFragmentControl.correctionKey()
                checkUI()
                checkDSMCCAndStartT_COM()
                return
            }

            if (commandBundleType == eCommandBundleType.FRAGMENT_POPUP_CLEAR) {
                // correctionKey, checkUI and the commerce check run only when FragmentControl
                // reports that something was cleared, so a clear that finds no popup leaves the UI
                // state as it was.
                val bSuccess = mFragmentControl.clearPopupFragment()
                if (bSuccess) {
                    mFragmentControl.correctionKey()
                    checkUI()
                    checkDSMCCAndStartT_COM()
                }
                return
            }

            if (commandBundleType == eCommandBundleType.FRAGMENT_POPUP_CLEAR_SAVE_TYPE) {
                // The non-null cast throws if DATA_OBJECT_FRAGMENT_TYPE is missing or of another
                // type; callers must always supply it.
                val eFragmentType =
                    commandBundle.getObject("DATA_OBJECT_FRAGMENT_TYPE") as eFragmentType
                mFragmentControl.clearPopupFragmentForSaveType(eFragmentType)
                mFragmentControl.correctionKey()
                checkUI()
                checkDSMCCAndStartT_COM()
                return
            }

            if (commandBundleType == eCommandBundleType.FRAGMENT_LIVE_CLEAR) {
                // The clean-up steps run only on a successful clear, as for FRAGMENT_POPUP_CLEAR.
                val bSuccess = mFragmentControl.clearLiveFragment()
                if (bSuccess) {
                    mFragmentControl.correctionKey()
                    checkUI()
                    checkDSMCCAndStartT_COM()
                }
                return
            }

            if (commandBundleType == eCommandBundleType.FRAGMENT_CLEAR_TYPE) {
                val eFragmentType =
                    commandBundle.getObject("DATA_OBJECT_FRAGMENT_TYPE") as eFragmentType
                mFragmentControl.clearFragmentForType(eFragmentType)
                mFragmentControl.correctionKey()
                checkUI()
                checkDSMCCAndStartT_COM()
                return
            }

            if (commandBundleType == eCommandBundleType.FRAGMENT_CLEAR_TYPE_LIST) {
                // The list is cast without a check of its element type. Elements that are not
                // fragment types only fail when FragmentControl reads them.
                val eFragmentTypeList =
                    commandBundle.getObject("DATA_OBJECT_FRAGMENT_TYPE_LIST") as java.util.ArrayList<eFragmentType>
                mFragmentControl.clearFragmentForTypeList(eFragmentTypeList)
                mFragmentControl.correctionKey()
                checkUI()
                checkDSMCCAndStartT_COM()
                return
            }

            if (commandBundleType == eCommandBundleType.FRAGMENT_CLEAR_SAVE_TYPE) {
                // Unlike the other single-type clears, this cast allows null, so a missing type
                // reaches clearFragmentForSaveType as null. The clean-up steps run only when it
                // reports success.
                val eFragmentType =
                    commandBundle.getObject("DATA_OBJECT_FRAGMENT_TYPE") as eFragmentType?
                val bSuccess = mFragmentControl.clearFragmentForSaveType(eFragmentType)
                if (bSuccess) {
                    mFragmentControl.correctionKey()
                    checkUI()
                    checkDSMCCAndStartT_COM()
                }
                return
            }

            if (commandBundleType == eCommandBundleType.FRAGMENT_CLEAR_SAVE_TYPE_LIST) {
                val eFragmentTypeList =
                    commandBundle.getObject("DATA_OBJECT_FRAGMENT_TYPE_LIST") as java.util.ArrayList<eFragmentType>
                mFragmentControl.clearFragmentForSaveTypeList(eFragmentTypeList)
                mFragmentControl.correctionKey()
                checkUI()
                checkDSMCCAndStartT_COM()
                return
            }

            if (commandBundleType == eCommandBundleType.FRAGMENT_CLEAR) {
                // When no UI is shown, the player's focus view is saved before the full clear, so
                // focus can go back to the player afterwards.
                if (!isUIVisibility(false)) {
                    setLastFocusPlayerView()
                }

                mFragmentControl.clearFragment()
                mFragmentControl.correctionKey()
                checkUI()
                checkDSMCCAndStartT_COM()
                return
            }

            if (commandBundleType == eCommandBundleType.FRAGMENT_CLEAR_N_HOME_TOOGLE) {
                // The cast to HomeFragment with ? only tolerates null; a G2 web fragment of
                // another class throws here. DATA_BOOLEAN_FROM_OTHER_APP marks requests that come
                // from outside this app.
                val homeFragment = getG2WebFragment() as HomeFragment?
                val bFromOtherApp = commandBundle.getBoolean("DATA_BOOLEAN_FROM_OTHER_APP", false)
                // The show_home trace starts only for an in-app request on an active activity
                // whose home page has finished loading, while live TV plays and either no UI or
                // just the mini EPG is on screen.
                if ((mBaseController as MainActivity).isActive() && !bFromOtherApp
                    && (homeFragment != null && homeFragment.loadingFinishFlag)
                    && PlayerManager.MediaType.LIVE == STBGlobal.getInstance().getCurrentPlayerType()
                    && (!isUIVisibility(false)
                            || getCurrentFragmentType() == eFragmentType.LIVE_MINI_EPG)) {
                    FirebaseTrace.startTrace("show_home")
                }

                (mBaseController as MainActivity).sendAudioScreenDisable()

                // Multiview is left by restarting live playback without the mini EPG before home
                // opens; exitMultiViewIfNeed sends the same bundle.
                if(PlayerManager.MediaType.MULTIVIEW == mSTBGlobal.getCurrentPlayerType()){
                    val playBundle = PlayBundle(PlayBundle.ePlayType.LIVE)
                    playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true)
                    playBundle.putBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", true)
                    mBaseController.processBundle(playBundle)
                }


                // Memory is trimmed when home is missing, hidden, or was asked for by another app.
                if (homeFragment == null || homeFragment.isFragmentHidden || bFromOtherApp) {
                    STBAPIManager.getInstance().optimizeMemory()
                }

                // Posting with a delay of 0 runs the clear and the home menu move on a later pass
                // of the main looper. The checkUI, correctionKey and commerce calls below
                // therefore run first, on the stack as it was before the clear.
                val webHendler = android.os.Handler(Looper.getMainLooper())
                val mainRunnable =
                    Runnable run@{

                        val arrFragement = java.util.ArrayList<eFragmentType>()
                        arrFragement.add(eFragmentType.G2_WEB)
                        arrFragement.add(eFragmentType.EMERGENCY)
                        mFragmentControl.clearFragmentForSaveTypeList(arrFragement)

                        STBGlobal.getInstance().setClearVcsHistory(true)

                        val sendIfNext = SendIfNext301(SendIfNext301.MenuType.home)
                        sendIfNext.startScreen = STBAPIManager.getInstance().getStartScreen()

                        // DATA_BOOLEAN_TOGGLE_MENU defaults to true. true gives disableToggle "N"
                        // and false gives "Y", so the field holds the inverse of the flag.
                        val sBoolean = commandBundle.getBoolean("DATA_BOOLEAN_TOGGLE_MENU", true)
                        sendIfNext.disableToggle = if(sBoolean)"N" else "Y"
                        SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext)

                    }
                webHendler.postDelayed(mainRunnable, 0)

                checkUI()
                mFragmentControl.correctionKey()
                checkDSMCCAndStartT_COM()
                return
            }

            // Saves focus on the visible current fragment and blocks further focus moves in it.
            // With no visible fragment, the player's focus view is saved instead.
            if (commandBundleType == eCommandBundleType.CURRENT_FRAGMENT_FOCUS_SAVE) {
                if (currentFragment != null && !currentFragment.isFragmentHidden) {
                    currentFragment.setLastFocusView()
                    currentFragment.onFocusBlock()
                } else {
                    setLastFocusPlayerView()
                }
                return
            }

            if (commandBundleType == eCommandBundleType.CURRENT_FRAGMENT_FOCUS_REQUEST) {
                // Skipped while the dock menu holds focus, unless DATA_BOOLEAN_IGNORE_DOCK_FOCUS
                // is set. Otherwise focus is restored on the visible current fragment, or on the
                // player when none is visible.
                val bIgnoreDockFocus =
                    commandBundle.getBoolean("DATA_BOOLEAN_IGNORE_DOCK_FOCUS", false)

                if (!DockMenuManager.getInstance().getHasFocus() || bIgnoreDockFocus) {
                    if (currentFragment != null && !currentFragment.isFragmentHidden) {
                        currentFragment.onFocusUnBlock()
                        currentFragment.setLastFocusView()
                        currentFragment.requestLastFocusView()
                    } else {
                        setLastFocusPlayerView()
                        requestLastFocusPlayerView()
                    }
                }
                return
            }

            if (commandBundleType == eCommandBundleType.SEND_JSON_DATA) {
                // Without a G2 web fragment there is no return here, so the bundle ends up at the
                // current fragment through sendBundleToFragment.
                val baseFragment = mFragmentControl.getFragmentForType(eFragmentType.G2_WEB)
                if (baseFragment != null) {
                    baseFragment.onReceiveBundle(bundle)
                    return
                }
            }

            if (commandBundleType == eCommandBundleType.SEND_PAYMENT_JSON_DATA) {
                // The bundle is delivered only when the PAYMENT_WEB fragment exists and really is
                // a PaymentFragment; in any other case it reaches the current fragment.
                val bExistPaymentWeb = mFragmentControl.isExistFragment(eFragmentType.PAYMENT_WEB)
                if (bExistPaymentWeb) {
                    val baseFragment = mFragmentControl.getFragmentForType(eFragmentType.PAYMENT_WEB)
                    val paymentFragment = baseFragment as? PaymentFragment
                    if (paymentFragment != null) {
                        paymentFragment.onReceiveBundle(bundle)
                        return
                    }
                }
            }

            if (commandBundleType == eCommandBundleType.SEND_EMERGENCY_JSON_DATA) {
                val bExistEmergencyWeb = mFragmentControl.isExistFragment(eFragmentType.EMERGENCY)
                if (bExistEmergencyWeb) {
                    val baseFragment = mFragmentControl.getFragmentForType(eFragmentType.EMERGENCY)
                    // The EMERGENCY fragment also gets the bundle only through a safe cast to
                    // PaymentFragment. If the cast yields null, the bundle goes on to the current
                    // fragment.
                    val paymentFragment = baseFragment as? PaymentFragment
                    if (paymentFragment != null) {
                        paymentFragment.onReceiveBundle(bundle)
                        return
                    }
                }
            }

            if (commandBundleType == eCommandBundleType.DESTORY_SINGLETONE_FRAGMENT) {
                val eFragmentType =
                    commandBundle.getObject("DATA_OBJECT_FRAGMENT_TYPE") as eFragmentType
                // Same precondition on DATA_OBJECT_FRAGMENT_TYPE as the other non-null casts. No
                // commerce check follows.
                mFragmentControl.destroySingleton(eFragmentType)
                mFragmentControl.correctionKey()
                checkUI()
                return
            }

            if (commandBundleType == eCommandBundleType.SHOW_PLAYER_FRAGMENT) {
                // Shows the single player-fragment slot and resets the multiview back-key history
                // first, as SHOW_FRAGMENT does.
                PlayerManager.getInstance(mBaseController as MainActivity).resetBackKeyMultiViewHistory()
                mFragmentControl.showPlayerFragment(getPlayerFragment())
                mFragmentControl.correctionKey()
                checkUI()
                return
            }

            if (commandBundleType == eCommandBundleType.HIDE_PLAYER_FRAGMENT) {
                // Hiding the player fragment may uncover live video, so the commerce check runs
                // last.
                mFragmentControl.hidePlayerFragment(getPlayerFragment())
                mFragmentControl.correctionKey()
                checkUI()
                checkDSMCCAndStartT_COM()
                return
            }

            if (commandBundleType == eCommandBundleType.REMOVE_PLAYER_FRAGMENT) {
                val eFragmentType =
                    commandBundle.getObject("DATA_OBJECT_FRAGMENT_TYPE") as eFragmentType
                // Removes the player fragment of the given type. The clean-up steps run only when
                // the removal succeeds.
                val bSuccess = mFragmentControl.removePlayerFragment(eFragmentType)
                if (bSuccess) {
                    mFragmentControl.correctionKey()
                    checkUI()
                }
                return
            }

            // The hot keys below share one pattern: the work goes into a Runnable, which runs at
            // once unless a VOD key lock is due. In that case the Runnable is handed to
            // checkVodKeyLock instead of being run.
            if (commandBundleType == eCommandBundleType.KEY_SCHEDULE) {
                val mainRunnable =
                    Runnable run@{

                        exitMultiViewIfNeed();

                        val arrFragement = java.util.ArrayList<eFragmentType>()
                        arrFragement.add(eFragmentType.G2_WEB)
                        arrFragement.add(eFragmentType.EMERGENCY)
                        mFragmentControl.clearFragmentForSaveTypeList(arrFragement)

                        STBGlobal.getInstance().setClearVcsHistory(true)

                        // DATA_BOOLEAN_TOGGLE_MENU defaults to true, so extraForward is false
                        // unless the sender sets the flag to false.
                        val extraForward = !commandBundle.getBoolean("DATA_BOOLEAN_TOGGLE_MENU", true)

                        SendInterfaceManager.getInstance().navigateLiveSchedule(null, extraForward)

                    }
                // needShowVodKeyLockPopup decides whether the Runnable is passed to
                // checkVodKeyLock or run in this call.
                if (PlayBarConst.needShowVodKeyLockPopup()) {
                    PlayBarConst.checkVodKeyLock(PlayBarConst.VodLockKeys.HOT_KEY, mainRunnable)
                } else {
                    mainRunnable.run()
                }
                return
            }

            if (commandBundleType == eCommandBundleType.KEY_MENU) {
                val mainRunnable =
                    Runnable run@{

                        exitMultiViewIfNeed();

                        val arrFragement = java.util.ArrayList<eFragmentType>()
                        arrFragement.add(eFragmentType.G2_WEB)
                        arrFragement.add(eFragmentType.EMERGENCY)
                        mFragmentControl.clearFragmentForSaveTypeList(arrFragement)

                        STBGlobal.getInstance().setClearVcsHistory(true)
                        // When no boot setting info has been loaded, menuId stays null and the web
                        // app receives only the key name.
                        val rcuHotKeyinfo = ServerGlobal.getInstance().getBootSettingInfo()
                        val sendIfNext305 = SendIfNext305()
                        sendIfNext305.keyName = "allMenu"
                        sendIfNext305.menuId = rcuHotKeyinfo?.remote_hotkey_fullmenu
                        // isWebForwardPopup is read after the clear above, so it describes the
                        // stack as left by clearFragmentForSaveTypeList.
                        sendIfNext305.forwardPopup = isWebForwardPopup()
                        SendInterfaceManager.getInstance().sendMoveHotKeyMenu(sendIfNext305)
                    }
                if (PlayBarConst.needShowVodKeyLockPopup()) {
                    PlayBarConst.checkVodKeyLock(PlayBarConst.VodLockKeys.HOT_KEY, mainRunnable)
                } else {
                    mainRunnable.run()
                }
                return
            }

            if (commandBundleType == eCommandBundleType.KEY_HOT_MOVIE) {
                val mainRunnable =
                    Runnable run@{

                        exitMultiViewIfNeed();

                        val arrFragement = java.util.ArrayList<eFragmentType>()
                        arrFragement.add(eFragmentType.G2_WEB)
                        arrFragement.add(eFragmentType.EMERGENCY)
                        mFragmentControl.clearFragmentForSaveTypeList(arrFragement)

                        STBGlobal.getInstance().setClearVcsHistory(true)
                        val rcuHotKeyinfo = ServerGlobal.getInstance().getBootSettingInfo()
                        val sendIfNext305 = SendIfNext305()
                        sendIfNext305.keyName = "movie"
                        // Same flow as KEY_MENU, with the movie hot-key menu id from the boot
                        // setting info.
                        sendIfNext305.menuId = rcuHotKeyinfo?.remote_hotkey_movie
                        sendIfNext305.forwardPopup = isWebForwardPopup()
                        SendInterfaceManager.getInstance().sendMoveHotKeyMenu(sendIfNext305)
                    }
                if (PlayBarConst.needShowVodKeyLockPopup()) {
                    PlayBarConst.checkVodKeyLock(PlayBarConst.VodLockKeys.HOT_KEY, mainRunnable)
                } else {
                    mainRunnable.run()
                }
                return
            }

            if (commandBundleType == eCommandBundleType.KEY_HOT_TV) {
                val mainRunnable =
                    Runnable run@{

                        exitMultiViewIfNeed();

                        val arrFragement = java.util.ArrayList<eFragmentType>()
                        arrFragement.add(eFragmentType.G2_WEB)
                        arrFragement.add(eFragmentType.EMERGENCY)
                        mFragmentControl.clearFragmentForSaveTypeList(arrFragement)

                        STBGlobal.getInstance().setClearVcsHistory(true)
                        val rcuHotKeyinfo = ServerGlobal.getInstance().getBootSettingInfo()
                        val sendIfNext305 = SendIfNext305()
                        sendIfNext305.keyName = "replayTv"
                        // Same flow as KEY_MENU, with the VOD TV hot-key menu id from the boot
                        // setting info.
                        sendIfNext305.menuId = rcuHotKeyinfo?.remote_hotkey_vodtv
                        sendIfNext305.forwardPopup = isWebForwardPopup()
                        SendInterfaceManager.getInstance().sendMoveHotKeyMenu(sendIfNext305)
                    }
                if (PlayBarConst.needShowVodKeyLockPopup()) {
                    PlayBarConst.checkVodKeyLock(PlayBarConst.VodLockKeys.HOT_KEY, mainRunnable)
                } else {
                    mainRunnable.run()
                }
                return
            }

            // The shopping key is set up by a slash-separated string from the boot setting info.
            // If the info or the field is missing, the branch only logs, and the bundle falls
            // through to the current fragment.
            if (commandBundleType == eCommandBundleType.KEY_HOT_SHOPPING) {
                val rcuHotKeyinfo = ServerGlobal.getInstance().getBootSettingInfo()
                if (rcuHotKeyinfo != null) {
                    if (rcuHotKeyinfo.remote_hotkey_bshopping_type != null) {
                        LogUtil.debug(LOGD, "processBundle() remote_hotkey_bshopping_type : " + rcuHotKeyinfo.remote_hotkey_bshopping_type)
                        val shoppingHotKey = rcuHotKeyinfo.remote_hotkey_bshopping_type
                        // Example: "2/abc" splits into ["2","abc"], so the type is "2" and abc is
                        // the virtual channel. Kotlin's split always returns at least one element.
                        val shoppingArray: Array<String> = shoppingHotKey.split("/").toTypedArray()
                        if (shoppingArray.isNotEmpty()) {
                            val mainRunnable =
                                Runnable run@{
                                    LogUtil.debug(LOGD, "processBundle() shoppingHotKey Type = " + shoppingArray[0])
                                    // Type "1" treats the second field as a service id: the stack
                                    // is cleared and live playback tunes to the matching channel.
                                    // If TVSManager finds no channel, nothing plays.
                                    if (shoppingArray[0] == "1" && shoppingArray[1] != null) {

                                        exitMultiViewIfNeed();

                                        mFragmentControl.clearFragment()

                                        val channelInfo = TVSManager.getInstance().getChannelInfoByServiceId(AndroidUtil.getIntValue(shoppingArray[1]))
                                        if (channelInfo != null) {
                                            val sVideoId = channelInfo.getSid().toString()
                                            val playBundle = PlayBundle(PlayBundle.ePlayType.LIVE)
                                            playBundle.putString("DATA_STRING_SERVICE_ID", sVideoId)
                                            mBaseController.processBundle(playBundle)
                                        }
                                    } else if (shoppingArray[0] == "2" && shoppingArray[1] != null) {

                                        exitMultiViewIfNeed();

                                        mFragmentControl.clearFragment()

                                        // Type "2" clears the stack and plays the second field as
                                        // a virtual channel string.
                                        val sVirtualChannel = shoppingArray[1]

                                        val playBundle = PlayBundle(PlayBundle.ePlayType.VIRTUAL_CHANNEL)
                                        playBundle.putString("DATA_STRING_VIRTUAL_CHANNEL", sVirtualChannel)
                                        mBaseController.processBundle(playBundle)
                                    } else if (shoppingArray[0] == "3" && shoppingArray[1] == "502") {
                                        // For type "3" with second field "502", at least three
                                        // fields are needed: the third is the call URL and the
                                        // last is the category id. The fields between them are
                                        // joined back with slashes.
                                        if (shoppingArray.size >= 3) {
                                            LogUtil.info(LOGD, "processBundle() shoppingHotKey[0] Type = " + shoppingArray[0] + ", [1] = " + shoppingArray[1])

                                            val isWebForwardPopup = isWebForwardPopup()
                                            val arrayLength = shoppingArray.size
                                            val shoppingUrl = shoppingArray[2]
                                            val shoppingMenuId = shoppingArray[arrayLength-1]
                                            val shoppingFullArray = StringBuilder()
                                            // Example: "3/502/u/a/b/m" gives size 6, URL "u",
                                            // category "m", and i runs 3..4, giving menuId "a/b".
                                            // With size 4, "3/502/u/m", the range 3..2 is empty,
                                            // so menuId is "" and the category is "m".
                                            for (i in 3..arrayLength-2) {
                                                shoppingFullArray.append(shoppingArray[i])
                                                if(i < arrayLength-2) {
                                                    shoppingFullArray.append("/")
                                                }
                                            }

                                            exitMultiViewIfNeed();

                                            val arrFragement = java.util.ArrayList<eFragmentType>()
                                            arrFragement.add(eFragmentType.G2_WEB)
                                            arrFragement.add(eFragmentType.EMERGENCY)
                                            mFragmentControl.clearFragmentForSaveTypeList(arrFragement)

                                            STBGlobal.getInstance().setClearVcsHistory(true)
                                            val sendIfNext305 = SendIfNext305()
                                            sendIfNext305.keyName = "shopping"
                                            sendIfNext305.menuId = shoppingFullArray.toString()
                                            sendIfNext305.forwardPopup = isWebForwardPopup()
                                            sendIfNext305.callUrl = shoppingUrl
                                            sendIfNext305.categoryId = shoppingMenuId
                                            sendIfNext305.forwardPopup = isWebForwardPopup
                                            SendInterfaceManager.getInstance().sendMoveHotKeyMenu(sendIfNext305)
                                        }
                                    }
                                }
                            if (PlayBarConst.needShowVodKeyLockPopup()) {
                                PlayBarConst.checkVodKeyLock(PlayBarConst.VodLockKeys.HOT_KEY, mainRunnable)
                            } else {
                                mainRunnable.run()
                            }
                            // Returns only when the key string was parsed. The Runnable itself
                            // ignores type values it does not know.
                            return
                        }
                    } else {
                        LogUtil.debug(LOGD, "processBundle() | remote_hotkey_bshopping_type is null")
                    }
                } else {
                    LogUtil.debug(LOGD, "processBundle() | bootSettingInfo is null")
                }
            }

            if (commandBundleType == eCommandBundleType.KEY_MULTIVIEW) {
                // The VCS history flag is set before the lock check, so it is set even when the
                // lock delays or holds back the multiview start.
                STBGlobal.getInstance().setClearVcsHistory(true)
                val mainRunnable =
                    Runnable run@{
                        // The multiview start is delayed 500 ms when the activity is not active,
                        // and posted with no delay when it is.
                        val delayTime = if((mBaseController as MainActivity).isActive()){0L}else{500L}
                        LogUtil.debug(LOGD, "KEY_MULTIVEW | delayTime: $delayTime")
                        Handler(Looper.getMainLooper()).postDelayed({
                            mBaseController.processBundle(PlayBundle(PlayBundle.ePlayType.MULTIVIEW))
                        }, delayTime)

                    }

                // FROM_PERSONAL_KEY_LOCK marks a request that has already passed the personal key
                // lock, so the VOD key lock check is skipped.
                val fromPersonalKeyLock = commandBundle.getBoolean("FROM_PERSONAL_KEY_LOCK", false)

                if(fromPersonalKeyLock) {
                    mainRunnable.run()
                }
                else if (PlayBarConst.needShowVodKeyLockPopup()) {
                    PlayBarConst.checkVodKeyLock(PlayBarConst.VodLockKeys.HOT_KEY, mainRunnable)
                } else {
                    mainRunnable.run()
                }
                return
            }

            // Opens multiview on my-index 0. There is no return here, so the command bundle also
            // reaches the current fragment at the end of processBundle.
            if (commandBundleType == eCommandBundleType.KEY_MULTIVIEW_NUGU_MY) {
                STBGlobal.getInstance().setClearVcsHistory(true)

                val multiviewBundle = PlayBundle(PlayBundle.ePlayType.MULTIVIEW)
                multiviewBundle.putInteger("DATA_INTEGER_MY_INDEX_MULTI_VIEW", 0)
                mBaseController.processBundle(multiviewBundle)
            }

            // Clears the stack and opens multiview with its menu open and focus on index 0. After
            // this, unless a promotion VOD blocks it, the my-channel edit screen opens.
            if (commandBundleType == eCommandBundleType.KEY_MULTIVIEW_NUGU_MY_NO) {
                STBGlobal.getInstance().setClearVcsHistory(true)
                mFragmentControl.clearFragment()

                val multiviewBundle = PlayBundle(PlayBundle.ePlayType.MULTIVIEW)
                multiviewBundle.putBoolean("DATA_BOOLEAN_OPEN_MENU_MULTI_VIEW", true)
                multiviewBundle.putInteger("DATA_INTEGER_FOCUS_INDEX_MULTI_VIEW", 0)
                mBaseController.processBundle(multiviewBundle)

                try {
                    // During promotion VOD playback a toast is shown and processBundle returns.
                    // The multiview bundle has already been sent by then, and the bundle never
                    // reaches the current fragment.
                    if(PlayerManager.MediaType.PROMOTION_VOD_START == mSTBGlobal.getCurrentPlayerType() ||
                        PlayerManager.MediaType.PROMOTION_VOD_END == mSTBGlobal.getCurrentPlayerType() ||
                        PlayerManager.MediaType.PROMOTION_VOD_MID == mSTBGlobal.getCurrentPlayerType()) {
                        AndroidUtil.showToast(activity, R.string.multiview_block)
                        return
                    }

                    // The edit screen is opened 700 ms later with index 0 and PlayerManager's
                    // refresh callback. The try only covers the check and the posting; the lambda
                    // runs later on the main looper, outside it.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            val multiViewEditType = eFragmentType.SETTING_MULTIVIEW_MY_CHANNEL_EDIT
                            val multiViewEditBundle = TransitionBundle(multiViewEditType)
                            multiViewEditBundle.putInteger("KEY_INT_SELECTED_MY_BTN_INDEX", 0)
                            multiViewEditBundle.putObject(
                                "DATA_OBJECT_RESULTBUNDLE_CALLBACK", PlayerManager.getInstance(
                                    STBGlobal.getInstance().getMainActivity()).getRefreshCallback()
                            )
                            mBaseController.processBundle(multiViewEditBundle)
                        }, 700)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            if (commandBundleType == eCommandBundleType.KEY_MULTIVIEW_NUGU_MY_INDEX) {
                STBGlobal.getInstance().setClearVcsHistory(true)
                val multiviewBundle = PlayBundle(PlayBundle.ePlayType.MULTIVIEW)
                // KEY_MULTIVIEW_NUGU_MY_EXTRA_INDEX, default 0, becomes the group id, and the
                // bundle then falls through to the current fragment.
                multiviewBundle.putInteger("DATA_INTEGER_GROUP_ID_MULTI_VIEW", commandBundle.getInteger("KEY_MULTIVIEW_NUGU_MY_EXTRA_INDEX", 0))
                mBaseController.processBundle(multiviewBundle)
            }

            // The exit flow runs in this order: web-side notices while the G2 web fragment is
            // visible, a possible live back-key step, a return from multiview to live, early stops
            // for sleep, the child limit or a network error, VOD stop rules, a full clear and an
            // optional licence check. Every exit path resets the external-exit flag.
            if (commandBundleType == eCommandBundleType.KEY_EXIT) {
                val playerManager = PlayerManager.getInstance(mBaseController as MainActivity)
                val preMediaType = mSTBGlobal.getCurrentPlayerType()
                PlayerManager.getInstance(mBaseController as MainActivity).setPrepareVod(false)

                val g2WebFragment = getG2WebFragment()
                var isOnKeyBack = false
                var isChangeChannel = false
                // The web-side steps run only while the G2 web fragment is present and not hidden.
                if (g2WebFragment != null && !g2WebFragment.isFragmentHidden) {
                    // live player 가 공유되는 fast channel 을 고려해서 live가 아닌경우에만 검사
                    if (!playerManager.isFastChannel()) {
                        val currentChannelInfo = mSTBGlobal.getCurrentChannelInfo()
                        // When a VOD channel is on with home visible and the previous channel is
                        // blocked, exit tunes to the default channel instead of going back to it,
                        // and stops there.
                        if(currentChannelInfo!=null
                            && currentChannelInfo.getChannelType() == LivePlayer.VOD_CHANNEL
                            && STBGlobal.getInstance().isHomeVisible()) {

                            val previousChannel = PlayerManager.getInstance(mBaseController as MainActivity).getPlayerPrevChannelInfo()
                            if(previousChannel!=null && TVSManager.getInstance().isBlackChannelInfo(previousChannel.getSid())) {
                                LogUtil.info(LOGD,"processBundle previous channel is block channel")
                                var defaultChannel = ServerGlobal.getInstance().getDefaultChannelInfo()
                                // A negative default channel from the server config falls back to
                                // LivePlayer.DEFAULT_CHANNEL_SERVICE_ID.
                                if(defaultChannel < 0) defaultChannel= LivePlayer.DEFAULT_CHANNEL_SERVICE_ID
                                val exitBundle= PlayBundle(PlayBundle.ePlayType.LIVE)
                                exitBundle.putString("DATA_STRING_SERVICE_ID", defaultChannel.toString())
                                mBaseController.processBundle(exitBundle)
                                STBGlobal.getInstance().setExternalExit(false)
                                return
                            }
                        }

                        if (PlayerManager.MediaType.VOD == preMediaType) {
                            // 결제 중 결제, 연령 제한 종료는 vod 중지
                            val currentChannelInfo = mSTBGlobal.getCurrentChannelInfo()
                            val currentVODContentInfo = mSTBGlobal.getCurrentVODContentInfo()
                            val webMenu = mSTBGlobal.getLastWebMenu()
                            // Leaving a PAYMENT or AGE_LIMIT page during VOD does one of two
                            // things. With a VOD channel, a live surface and content info, it is
                            // treated as a channel change (isChangeChannel). Otherwise, for
                            // PAYMENT only, it becomes a back step that stops the VOD later, and
                            // the VOD prepare flag is cleared.
                            if ("PAYMENT" == webMenu || "AGE_LIMIT" == webMenu) {
                                // live channel 을 보고 있는 상태에서 유료 콘텐츠 뒤로가기
                                if (currentChannelInfo != null
                                    && currentChannelInfo.getChannelType() == LivePlayer.VOD_CHANNEL
                                    && !surfaceDestroyed
                                    && currentVODContentInfo != null
                                ) {
                                    isOnKeyBack = false
                                    isChangeChannel = true
                                } else if ("AGE_LIMIT" != webMenu) {
                                    // vod/live player 정보가 없을 때만 vod prepare reset
                                    isOnKeyBack = true
                                    PlayerManager.getInstance(mBaseController as MainActivity)
                                        .setPrepareVod(false)
                                }
                            }
                        }

                        // When a synopsis ending sits under G2 web, exit only flags VodPlayerUtils
                        // to call the synopsis and sends no clear-screen notice.
                        if (isExistFragment(eFragmentType.SYNOPSIS_ENDING)
                            && getCurrentFragmentType() == eFragmentType.G2_WEB) {
                            VodPlayerUtils.getInstance().callSynopsis = true
                        } else {
                            // On the channel promotion page, the web screen is refreshed and the
                            // stack is cleared except for G2 web, through a nested
                            // FRAGMENT_CLEAR_SAVE_TYPE bundle, and the exit stops there.
                            if (isExistFragmentG2Web() && STBGlobal.getInstance().isChannelPromotionPage()) {
                                SendInterfaceManager.getInstance().sendRefreshWebScreen("CHANNEL_PROMOTION_PAGE")
                                val clearBundle = CommandBundle(eCommandBundleType.FRAGMENT_CLEAR_SAVE_TYPE)
                                clearBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", eFragmentType.G2_WEB)
                                mBaseController.processBundle(clearBundle)
                                STBGlobal.getInstance().setExternalExit(false)
                                return
                            }
                            STBGlobal.getInstance().setClearVcsHistory(true)
                            SendInterfaceManager.getInstance().sendNotifyClearScreen("exit")
                        }
                    } else {
                        // On a fast channel, only a payment page, matched without regard to case,
                        // is told to go back with "previous".
                        val webMenu = mSTBGlobal.getLastWebMenu()
                        if ("PAYMENT".equals(webMenu, true)) {
                            SendInterfaceManager.getInstance().sendNotifyClearScreen("previous")
                        }
                    }
                }

                // In emergency mode, the web page gets the exit notice only while EMERGENCY is the
                // top fragment.
                if (STBGlobal.getInstance().getEmergencyMode()) {
                    if (getCurrentFragmentType() == eFragmentType.EMERGENCY) {
                        SendInterfaceManager.getInstance().sendNotifyClearScreen("exit")
                    }
                }

                // 라이브 전환 로직
                val currentChannelInfo = mSTBGlobal.getCurrentChannelInfo()
                // On a VOD channel with a live surface and no mini EPG on top, the live player may
                // use the exit as a back key. If processLivePlayerBackKey returns true, the exit
                // ends here and the external-exit flag is not reset.
                if (currentChannelInfo != null
                    && currentChannelInfo.getChannelType() == LivePlayer.VOD_CHANNEL
                    && !surfaceDestroyed && getCurrentFragmentType() != eFragmentType.LIVE_MINI_EPG) {
                    val vodContentInfo = STBGlobal.getInstance().getCurrentVODContentInfo()
                    // Without content info, the channel counts as fast only when the previous VOD
                    // play type was BLOCK. BLOCK content counts as fast unless this exit was
                    // treated as a channel change. Any other content counts as fast only when its
                    // play mode is FAST_CHANNEL; the double negation is just that equality.
                    val isFastChannel =
                        if (vodContentInfo == null) {
                            val prePlayType = STBGlobal.getInstance().getPrevVodPlayerType()
                            PlayType.BLOCK == prePlayType
                        } else if (PlayType.BLOCK == vodContentInfo!!.playType) {
                            !isChangeChannel
                        } else !(vodContentInfo!!.playMode != PlayMode.FAST_CHANNEL)
                    if (!isFastChannel
                        && PlayerManager.getInstance(mBaseController as MainActivity)
                            .processLivePlayerBackKey()
                    ) {
                        return
                    }
                }

                //멀티뷰의 경우 live를 다시 시킴
                if(mSTBGlobal.getCurrentPlayerType() == PlayerManager.MediaType.MULTIVIEW){
                    // Leaving multiview restarts live playback without the mini EPG, as in
                    // exitMultiViewIfNeed.
                    val playBundle = PlayBundle(PlayBundle.ePlayType.LIVE)
                    playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true)
                    playBundle.putBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", true)
                    mBaseController.processBundle(playBundle)
                }

                val bIsSleep = STBAPIManager.getInstance().isSleep()
                val bIsChildrenSeeLimit = mSTBGlobal.isChildrenSeeLimit()
                val bIsNetworkKeyBlock = LANErrorUtil.getInstance().isShowNetworkError()
                // Sleep, the child viewing limit or a network error block the rest of the exit;
                // the external-exit flag is still reset.
                if (bIsSleep || bIsChildrenSeeLimit || bIsNetworkKeyBlock) {
                    LogUtil.debug(LOGD, "onKeyEvent() isSleep : $bIsSleep")
                    LogUtil.debug(LOGD, "onKeyEvent() isChildrenSeeLimit : $bIsChildrenSeeLimit")
                    LogUtil.debug(LOGD, "onKeyEvent() isNetworkKeyBlock : $bIsNetworkKeyBlock")
                    STBGlobal.getInstance().setExternalExit(false)
                    return
                }

                if (PlayerManager.MediaType.VOD == preMediaType) {
                    val vodContentInfo = mSTBGlobal.getCurrentVODContentInfo()
                    // For VOD, a pending fast-channel purchase plays the next fast-channel item
                    // from the saved info, and the saved info is cleared first. Otherwise
                    // promotion content, or a back step set above, stops the VOD player, with true
                    // only for the back step.
                    if (playerManager.checkFastChPurchase()) {
                        val saveInfo = VodPlayerUtils.getInstance().saveFastChContentInfo
                        if (saveInfo != null) {
                            VodPlayerUtils.getInstance().saveContentInfo(null)
                            VodPlayerSendUtil.findNextFastChAndPlay(saveInfo)
                        }
                    }
                    else if ((vodContentInfo != null && PlayType.PROMOTION == vodContentInfo!!.getVODPlayType()) || isOnKeyBack) {
                        if (isOnKeyBack) {
                            playerManager.stopVODPlayer(true)
                        } else {
                            playerManager.stopVODPlayer(false)
                        }
                    }
                }

                // The full clear comes after every early return, so a blocked exit leaves the
                // stack as it is.
                mFragmentControl.clearFragment()
                mFragmentControl.correctionKey()
                checkUI()
                checkDSMCCAndStartT_COM()

                // DATA_BOOLEAN_ZEM_EMERGENCY_EXIT, default false, sends the web app back to
                // emergency mode after the clear.
                val bZem = commandBundle.getBoolean("DATA_BOOLEAN_ZEM_EMERGENCY_EXIT", false)
                if(bZem) {
                    SendInterfaceManager.getInstance().moveEmergencyMode(null)
                }


                val stbGlobal = STBGlobal.getInstance()
                val currentchannelinfo = stbGlobal.getCurrentChannelInfo()
                val mainActivity = stbGlobal.getMainActivity()
                val lastWebMenu = stbGlobal.getLastWebMenu()
                val liveScrambled = PlayerManager.getInstance(mainActivity).isLicenseScrambled()

                LogUtil.info(LOGD,"lastWebMenu : $lastWebMenu, liveScrambled : $liveScrambled")
                // Leaving the live schedule while the live licence is scrambled runs the
                // no-licence channel check for the current channel's sid.
                if ("LIVE_SCHEDULE" == lastWebMenu && liveScrambled) {
                    if (currentchannelinfo != null) {
                        LogUtil.info(LOGD, "call live. checkNoLicenseChannel")
                        Payment.INSTANCE.checkNoLicenseChannel(currentchannelinfo!!.getSid().toString())
                    }
                }

                STBGlobal.getInstance().setExternalExit(false)
                return
            }

            // Search follows the hot-key lock pattern. Unlike the other hot keys, it moves to the
            // search menu first and returns from multiview to live afterwards, and it has no
            // return, so the bundle also reaches the current fragment.
            if (commandBundleType == eCommandBundleType.KEY_SEARCH) {
                val mainRunnable =
                    Runnable run@{

                        val arrFragement = java.util.ArrayList<eFragmentType>()
                        arrFragement.add(eFragmentType.G2_WEB)
                        arrFragement.add(eFragmentType.EMERGENCY)
                        mFragmentControl.clearFragmentForSaveTypeList(arrFragement)

                        SendInterfaceManager.getInstance().moveWebAppMenu(SendIfNext301(SendIfNext301.MenuType.search))
                        if(PlayerManager.MediaType.MULTIVIEW == mSTBGlobal.getCurrentPlayerType()){
                            val playBundle = PlayBundle(PlayBundle.ePlayType.LIVE)
                            playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true)
                            playBundle.putBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", true)
                            mBaseController.processBundle(playBundle)
                        }
                    }
                if (PlayBarConst.needShowVodKeyLockPopup()) {
                    PlayBarConst.checkVodKeyLock(PlayBarConst.VodLockKeys.HOT_KEY, mainRunnable)
                } else {
                    mainRunnable.run()
                }

            } else if (commandBundleType == eCommandBundleType.MENU_MONTHLY) {
                // These menu commands only move the web app, passing true as the second argument;
                // the bundle still reaches the current fragment afterwards.
                SendInterfaceManager.getInstance().moveWebAppMenu(SendIfNext301(SendIfNext301.MenuType.monthlyHome), true)
            } else if (commandBundleType == eCommandBundleType.MENU_ANI) {
                SendInterfaceManager.getInstance().moveWebAppMenu(SendIfNext301(SendIfNext301.MenuType.animationHome), true)
            } else if (commandBundleType == eCommandBundleType.MENU_TV_APP) {
                SendInterfaceManager.getInstance().moveWebAppMenu(SendIfNext301(SendIfNext301.MenuType.tvAppHome), true)
            } else if (commandBundleType == eCommandBundleType.MENU_SENIOR) {
                val sendIf = SendIfNext301(SendIfNext301.MenuType.home)
                sendIf.mode = SendIfNext301.Mode.senior
                SendInterfaceManager.getInstance().moveWebAppMenu(sendIf, true)
            } else if (commandBundleType == eCommandBundleType.MENU_SERIES) {
                SendInterfaceManager.getInstance().moveWebAppMenu(SendIfNext301(SendIfNext301.MenuType.series), true)
            } else if (commandBundleType == eCommandBundleType.MENU_SETTING) {
                // only forwarded to the current fragment
            } else if (commandBundleType == eCommandBundleType.MENU_MYBTV) {
                SendInterfaceManager.getInstance().moveWebAppMenu(SendIfNext301(SendIfNext301.MenuType.myBtv))
            }
            else if (commandBundleType == eCommandBundleType.NUGU_TVAPP) {
                // Hands the extra string and the request to NuguNavigationUtil. The cast is
                // nullable, so a missing DATA_REQUEST passes null, while an object of another type
                // throws.
                val strings = commandBundle.getString("DATA_EXTRA")
                val `object` = commandBundle.getObject("DATA_REQUEST")
                NuguNavigationUtil.getInstance(activity).processTvApp(strings, `object` as ResponseReceiveMessage?)
            }
            else if (commandBundleType == eCommandBundleType.PIP_SWITCH) {
                // Both channels must be present, or the !! throws. The swap makes live play the
                // former PIP channel, then 200 ms later starts PIP on the former live channel.
                val pipChannel = commandBundle.getInteger("PipSwich_Pip_channel")!!
                val liveChannel = commandBundle.getInteger("PipSwich_Live_channel")!!

                val strPipChannel: String = pipChannel.toString()

                val currentplayBundle = PlayBundle(PlayBundle.ePlayType.LIVE)
                currentplayBundle.putString("DATA_STRING_SERVICE_ID", strPipChannel)
                currentplayBundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true)
                currentplayBundle.putBoolean("DATA_BOOLEAN_LIVE_HIDE_GUI", false)
                currentplayBundle.putBoolean("DATA_BOOLEAN_SWAP_CHANNEL", true)
                mBaseController.processBundle(currentplayBundle)

                // Handler() with no Looper argument posts to the looper of the thread running
                // processBundle.
                val handler = Handler()
                val processBundlePIP = Runnable {
                    val pipBundle = PlayBundle(PlayBundle.ePlayType.PIP_LIVE)
                    pipBundle.putString("DATA_STRING_SERVICE_ID", liveChannel.toString())
                    mBaseController.processBundle(pipBundle)
                }
                handler.postDelayed(processBundlePIP, 200)
            } else if(commandBundleType == eCommandBundleType.YOUTUBE_START) {
                val strings = commandBundle.getString("DATA_EXTRA")

                // The app auth flag is set before launch. The app is named by
                // AppStats.GOOGLE_SERVICE_YOUTUBE and opens at the deep link given in DATA_EXTRA.
                STBGlobal.getInstance().setYoutubeAppAuth(true)

                val appItem = AppLaunchItem()
                appItem.packageName = AppStats.GOOGLE_SERVICE_YOUTUBE
                appItem.deepLink = strings

                TvAppManager.getInstance(activity).launchTvApp(appItem)

            } else if (commandBundleType == eCommandBundleType.KEY_OTT_HOME) {

                // Leaves multiview, clears the stack with G2_WEB and EMERGENCY as the saved types,
                // and opens the OTT home menu, with no key lock check.
                exitMultiViewIfNeed();

                val arrFragement = java.util.ArrayList<eFragmentType>()
                arrFragement.add(eFragmentType.G2_WEB)
                arrFragement.add(eFragmentType.EMERGENCY)
                mFragmentControl.clearFragmentForSaveTypeList(arrFragement)

                STBGlobal.getInstance().setClearVcsHistory(true)

                SendInterfaceManager.getInstance().moveWebAppMenu(SendIfNext301(SendIfNext301.MenuType.ottHome))
            } else if (commandBundleType == eCommandBundleType.KEY_OTT_HOT)
            {
                exitMultiViewIfNeed();
                STBGlobal.getInstance().setClearVcsHistory(true)
                // The key is compared with eKeyEventType values; an object of any other kind
                // matches no case, and only the flag set above takes effect.
                val eOttHot = commandBundle.getObject("DATA_OBJECT_OTT_HOT_KEY")


                // OTT keys 1 and 3 first clear window UI and the NLU agreement window, then launch
                // a fixed package; key 1 also passes the IID string from the bundle. The launch
                // happens only when the controller is a MainActivity.
                if (eOttHot == eKeyEventType.OTT_HOT_1 || eOttHot == eKeyEventType.OTT_HOT_3) {
                    WindowUtil.INSTANCE.clearWindowUi()
                    NLUAgreeWindow.INSTANCE.removeView(true)

                    val appItem = AppLaunchItem()
                    if (eOttHot == eKeyEventType.OTT_HOT_1) {
                        appItem.packageName = "com.netflix.ninja"
                        appItem.iid = commandBundle.getString("DATA_STRING_NETFLIX_IID")
                    } else if (eOttHot == eKeyEventType.OTT_HOT_3) {
                        appItem.packageName = "com.apple.atve.androidtv.appletv"
                    }

                    if (mBaseController is MainActivity) {
                        TvAppManager.getInstance(mBaseController as MainActivity).launchTvApp(appItem)
                    }
                } else if (eOttHot == eKeyEventType.OTT_HOT_2) {
                    // OTT key 2 stays inside the web app: the stack is cleared with the saved
                    // types and the bPlay menu opens.
                    val arrFragment = java.util.ArrayList<eFragmentType>()
                    arrFragment.add(eFragmentType.G2_WEB)
                    arrFragment.add(eFragmentType.EMERGENCY)
                    mFragmentControl.clearFragmentForSaveTypeList(arrFragment)

                    SendInterfaceManager.getInstance().moveWebAppMenu(SendIfNext301(SendIfNext301.MenuType.bPlay))
                }
            }

            // Reached by every command bundle whose branch did not return, so the current fragment
            // can react to it as well.
            sendBundleToFragment(bundle)
        }
    }

    /**
     * When no fragment is current, the bundle is logged and dropped.
     */
    private fun sendBundleToFragment(bundle: BaseBundle) {
        LogUtil.info(LOGD, "sendBundleToFragment() called. bundle : $bundle")
        val fragment = mFragmentControl.currentFragment
        fragment?.onReceiveBundle(bundle)
    }

    /**
     * A null keyBundle throws at the !!. With no current fragment, both keys are ignored and the
     * bundle stays unprocessed.
     */
    override fun onKeyEvent(keyBundle: KeyEventBundle?) {
        val bAlreadyProcess = keyBundle!!.isAlreadyProcess()
        val eKeyEventType = keyBundle.getKeyEventType()
        val eKeyEventAction = keyBundle.getKeyAction()
        LogUtil.debug(LOGD, "onKeyEvent() keyEventType : ${eKeyEventType.name}" + ", keyEventAction : $eKeyEventAction" + ", isAlreadyProcess : $bAlreadyProcess")
        val currentFragment = mFragmentControl.currentFragment ?: return

        // EXIT is ignored until boot completes. The bundle is marked processed whether or not the
        // exit ends up running.
        if (eKeyEventType == KeyEventBundle.eKeyEventType.EXIT) {
            if(!mSTBGlobal.isBootCompleted()) {
                LogUtil.debug(LOGD, "onKeyEvent() isBootCompleted is false")
                return
            }

            val bundle = CommandBundle(eCommandBundleType.KEY_EXIT)
            val fragment = getCurrentFragment()

            // While the kids zone plays, an exit over a visible mini EPG, commerce popup or live
            // option navigation runs directly, as does an exit during kids VOD. Every other exit
            // goes through KidszoneManager.processExitKidszone.
            if(KidszoneManager.getInstance().getKidszonePlaying() && fragment !=null && !fragment.isHidden() &&
                (fragment.fragmentType == TransitionBundle.eFragmentType.LIVE_MINI_EPG
                        || fragment.fragmentType == TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW
                        || fragment.fragmentType == TransitionBundle.eFragmentType.POPUP_LIVE_OPTION_NAVIGATION)){
                processBundle(bundle)
            }else if (KidszoneManager.getInstance().isKidsVodPlaying()) {

                processBundle(bundle)

            } else {
                KidszoneManager.getInstance().processExitKidszone(bundle)
            }
            keyBundle.setAlreadyProcess(true)

        } else if (eKeyEventType == KeyEventBundle.eKeyEventType.BACK) {
            // With a popup on top or UI visible, BACK pops the current fragment. With no UI, BACK
            // shows the current fragment again instead.
            if (currentFragment is PopupFragment || isUIVisibility()) {
                val isBlockBackKey =
                    currentFragment.transitionBundle.getBoolean("DATA_BOOLEAN_BLOCK_BACK_KEY",false)
                // DATA_BOOLEAN_BLOCK_BACK_KEY makes BACK do nothing, and the bundle is not marked
                // processed.
                if (isBlockBackKey) {
                    LogUtil.info(LOGD, "onKeyEvent() isBlockBackKey : $isBlockBackKey")
                    return
                }
                mFragmentControl.backFragment(currentFragment.backResultBundle)
            } else {
                mFragmentControl.showFragment(currentFragment)
            }

            mFragmentControl.correctionKey()
            checkUI()
            checkDSMCCAndStartT_COM()

            keyBundle.setAlreadyProcess(true)
        }
    }

    /**
     * Nothing runs before boot completes or while a direct commerce launch is active. When the
     * commerce side has asked for the live UI, the check waits 500 ms on the calling thread's
     * looper.
     */
    private fun checkDSMCCAndStartT_COM() {
        if (!mSTBGlobal.isBootCompleted()) {
            return
        }

        if (mSTBGlobal.getDirectLaunchCommerce()) {
            LogUtil.info(LOGD, "checkDSMCCAndStartT_COM DirectLaunchCommerce true")
            return
        }

        if (STBGlobal.getInstance().getIsRequestLiveUiFromTcom()) {
            LogUtil.debug(LOGD, "checkDSMCCAndStartT_COM getIsRequestLeftRightKeyFromTcom is true")
            Handler().postDelayed(Runnable { checkRun(this) }, 500)
        } else {
            checkRun(this)
        }
    }

    /**
     * The popup opens only when all of these hold: no UI for commerce is visible, a DSMCC download
     * with a URL exists, no app-down trigger shows, the stream is not scrambled, and the current
     * channel number equals the DSMCC channel. For example, channel 11 with DSMCC channel 12 opens
     * nothing.
     */
    private fun checkRun(manager: UIControlManager) {

        val bIsDSMCCDownLoad = manager!!.mSTBGlobal.getIsDSMCCDownLoad()
        val bIsUIVisibility = manager!!.isUIVisibilityForTcom()
        val bIsScrambled = PlayerManager.getInstance(mBaseController as MainActivity).isScrambled()

        val dsmccUrl = manager!!.mSTBGlobal.getDSMCCURL()
        val isShowAppDownTrigger = TvAppManager.getInstance(mBaseController as MainActivity).isShowAppDownTrigger()
        val dSMCCChannelNumber = manager!!.mSTBGlobal.getDSMCCChannelNumber()
        val currentChannelInfo = manager!!.mSTBGlobal.getCurrentChannelInfo()
        LogUtil.info(
            LOGD,
            "checkDSMCCAndStartT_COM isUIVisibility : $bIsUIVisibility, isShowAppDownTrigger : $isShowAppDownTrigger, " +
                    "isDSMCCDownLoad : $bIsDSMCCDownLoad, isShowAppDownTrigger : $isShowAppDownTrigger" +
                    ", isScrambled : $bIsScrambled, channelNumber : $dSMCCChannelNumber"
        )

        if (!bIsUIVisibility && bIsDSMCCDownLoad && dsmccUrl != null && !isShowAppDownTrigger && !bIsScrambled &&
            currentChannelInfo != null && currentChannelInfo.getCh() == dSMCCChannelNumber
        ) {
            LogUtil.debug(LOGD, "checkDSMCCAndStartT_COM start")
            // The child viewing limit stops the popup even when all other conditions hold.
            if (manager!!.mSTBGlobal.isChildrenSeeLimit()) {
                LogUtil.debug(LOGD, "checkDSMCCAndStartT_COM isChildrenSeeLimit is true")
                return
            }

            // A visible PIP layout is closed with a toast before the popup opens, and sign
            // language is closed too.
            if (!PlayerManager.getInstance(mBaseController as MainActivity)
                    .isHiddenPIPLayout()
            ) {
                mBaseController.processBundle(PlayBundle(PlayBundle.ePlayType.STOP_PIP_LIVE))
                AndroidUtil.showToast(
                    activity,
                    R.string.a_pip_player_close_by_commerce
                )
            }

            PlayerManager.getInstance(mBaseController as MainActivity).closeSignLanguage()

            // Opened through processBundle as a transition. That path leaves the channel list and
            // PIP alone for this type, and it ends in checkUI.
            val bundle = TransitionBundle(eFragmentType.POPUP_T_COMMERCE_WEBVIEW)
            bundle.putInteger("DATA_INTEGER_CHANNEL_NUMBER", dSMCCChannelNumber)
            bundle.putString("DATA_STRING_CALL_URL", dsmccUrl)
            processBundle(bundle)
        }
    }

    /**
     * Reopens the commerce popup only while the trigger button is shown, the stream is not
     * scrambled and a non-empty restart URL is stored. The bundle carries
     * DATA_BOOLEAN_FROM_RESTART.
     */
    fun restartCommerce() {
        LogUtil.info(LOGD, "restartCommerce")

        if (!(mSTBGlobal.getShowTriggerButton()
                    && !PlayerManager.getInstance(mBaseController as MainActivity)
                .isScrambled()))
        {
            LogUtil.info(LOGD, "restartCommerce service type is not commerce")
            return
        }

        val commerceUrl = mSTBGlobal.getCommerceRestartUrl()
        if (TextUtils.isEmpty(commerceUrl)) {
            LogUtil.info(LOGD, "restartCommerce restart url is empty")
            return
        }

        PlayerManager.getInstance(mBaseController as MainActivity)
            .closeSignLanguage()

        val bundle = TransitionBundle(eFragmentType.POPUP_T_COMMERCE_WEBVIEW)
        bundle.putString("DATA_STRING_CALL_URL", commerceUrl!!)
        bundle.putBoolean("DATA_BOOLEAN_FROM_RESTART", true)
        processBundle(bundle)
    }

    /**
     * Uses isExistInFragmentList, while isExistFragment uses FragmentControl.isExistFragment; the
     * two lookups may differ.
     */
    fun isExistFragmentG2Web(): Boolean {
        return mFragmentControl.isExistInFragmentList(eFragmentType.G2_WEB)
    }

    /**
     * These accessors are synchronized on the same monitor as processBundle, so a caller on
     * another thread waits until any bundle being processed is done.
     */
    @Synchronized
    fun getG2WebFragment(): BaseFragment? {
        return mFragmentControl.getG2WebFragment()
    }

    @Synchronized
    fun getCurrentFragment(): BaseFragment? {
        return mFragmentControl.currentFragment
    }

    @Synchronized
    fun getPlayerFragment(): BaseFragment? {
        return mFragmentControl.playerFragment
    }


    @Synchronized
    fun getFullFragment(): BaseFragment? {
        return mFragmentControl.fullFragment
    }

    @Synchronized
    fun getFullFragmentList(): ArrayList<BaseFragment> {
        return mFragmentControl.getFullFragmentList()
    }

    @Synchronized
    fun getCurrentFragmentType(): eFragmentType? {
        return mFragmentControl.currentFragmentType
    }

    @Synchronized
    fun getFragmentForType(fragmentType: eFragmentType): BaseFragment? {
        return mFragmentControl.getFragmentForType(fragmentType)
    }

    @Synchronized
    fun isExistFragment(fragmentType: eFragmentType): Boolean {
        return mFragmentControl.isExistFragment(fragmentType)
    }

    /**
     * Logs by default; internal checks pass false to keep the log quiet.
     */
    @Synchronized
    fun isUIVisibility(): Boolean {
        return isUIVisibility(true)
    }

    @Synchronized
    fun isUIVisibility(isLogPrint: Boolean): Boolean {
        return mFragmentControl.isUIVisibility(isLogPrint)
    }

    @Synchronized
    fun isUIVisibilityForTcom(): Boolean {
        return isUIVisibilityForTcom(true)
    }

    /**
     * The commerce variant of the visibility check, used by checkRun to decide whether the popup
     * may open.
     */
    @Synchronized
    fun isUIVisibilityForTcom(isLogPrint: Boolean): Boolean {
        return mFragmentControl.isUIVisibilityForTcom(isLogPrint)
    }

    @Synchronized
    fun setLastFocusPlayerView() {
        mFragmentControl.setLastFocusPlayerView()
    }

    @Synchronized
    fun requestLastFocusPlayerView() {
        mFragmentControl.requestLastFocusPlayerView()
    }

    /**
     * Reports NONE while the G2 web fragment exists but is hidden and not visible, whatever value
     * was stored. Otherwise it returns the value last given to setWebVolumeState.
     */
    @WEB_VOLUME_STATE
    fun getWebVolumeState(): String {
        var webVolumeState = mWebVolumeState
        val g2WebFragment = getG2WebFragment()
        if (g2WebFragment != null && !g2WebFragment.isVisible() && g2WebFragment.isFragmentHidden) {
            webVolumeState = WEB_VOLUME_STATE.NONE
            LogUtil.info(LOGD, "getWebVolumeState : none")
        } else LogUtil.info(LOGD, "getWebVolumeState : $webVolumeState")
        return webVolumeState
    }

    /**
     * Any String is stored as given; only an exact NONE is treated specially by checkUI and
     * getWebVolumeState.
     */
    fun setWebVolumeState(webVolumeState: String) {
        LogUtil.info(LOGD, "setWebVolumeState : $webVolumeState")
        mWebVolumeState = webVolumeState
    }

    /**
     * True only when some UI is visible and FragmentControl reports a full-UI fragment.
     */
    fun isScreened(): Boolean {
        return isUIVisibility(false) && mFragmentControl.isFullUiFragment()
    }

    /**
     * Checks run in a fixed order and the first match wins: change popup 0, promotion VOD to be
     * muted 0, fast-channel popup 1, home promotion preview 3, not screened 1, no mute needed 1,
     * PIP audio 2, else 0. Example: a fast-channel popup over an adult VOD returns 1 before screen
     * state is looked at.
     */
    fun getAudioMode(): Int {
        val mainActivity: MainActivity? = mSTBGlobal.getMainActivity()
        // #1. 기기 상태 체크
        if (TvTypeManager.isShowChangePopup()) {
            LogUtil.info(LOGD, "getAudioMode#7 OFF")
            return 0
        }
        // #2. Prepare 상태 체크
        if (mainActivity != null
            && !PlayerManager.getInstance(mainActivity).getPrepareVod()
            && isOffPromotionVod()
        ) {
            LogUtil.info(LOGD, "getAudioMode#0 OFF")
            return 0
        }
        // #3. 유료/무료 체크
        val fastChPopupAuth = VodPlayerUtils.getInstance().fastChPopupAuth
        // Main audio stays on for a fast channel whose popup has passed auth and
        // checkFastChPopupAdult holds, even when UI covers the screen.
        if (FastChannelManager.isFastChannel && fastChPopupAuth && checkFastChPopupAdult()) {
            LogUtil.info(LOGD, "getAudioMode#6 ON")
            return 1
        }

        // #4. 사용자 행위 체크
        if (isPromotionVod() && possiblePromotionVod()) {
            LogUtil.info(LOGD, "getAudioMode#3 OFF_TRAILER_ON")
            // Mode 3 is returned while a promotion preview plays and the top fragment is not full
            // UI.
            return 3
        }
        // ---------- Screen 상태 체크 ----------
        // Screen 이 안 된 경우 main audio on
        if (!isScreened()) {
            // With no full UI screen on top, main audio stays on.
            LogUtil.info(LOGD, "getAudioMode#1 ON")
            return 1
        }
        // ---------- 오버레이 메뉴 상태 체크 ----------
        if (!needMutePlayer()) {
            // The fragment stack, given the current web volume state, decides that the player need
            // not be muted.
            LogUtil.info(LOGD, "getAudioMode#2 ON")
            return 1
        }
        // ---------- PIP 상태 체크 ----------
        // pip_audio 가 on 이 된 경우
        if (PIPManager.getInstance().isPIPAudio()) {
            LogUtil.info(LOGD, "getAudioMode#4 OFF_PIP_ON")
            // When PIP audio is on, the main player is muted by checkUI and mode 2 goes to
            // listeners.
            return 2
        }
        // 기본 처리
        LogUtil.info(LOGD, "getAudioMode#5 OFF")
        return 0
    }

    /**
     * The web volume state passed in is NONE while the G2 web fragment is hidden, so a stale ON or
     * OFF has no effect then.
     */
    private fun needMutePlayer(): Boolean {
        val webVolume = getWebVolumeState()
        val state = mFragmentControl.needMuteFragment(webVolume)
        LogUtil.debug(LOGD, "needMutePlayer | $state")
        return state
    }

    /**
     * Returns early before boot, when the activity has lost window focus to something other than
     * the listed popups, or when G2 web is on top with web volume NONE. Otherwise it sets main
     * mute from getAudioMode and updates the watching-TV state and listeners.
     */
    fun checkUI() {
        LogUtil.debug(LOGD, "checkUI")
        val bootcompleted = mSTBGlobal.isBootCompleted()
        val mainActivity = mBaseController as MainActivity?
        if (!bootcompleted || mainActivity == null) {
            return
        }

        // 포커스 스킵
        if (!mainActivity.hasWindowFocus()) {
            // When window focus is lost, the check continues only if PatchManager is missing, its
            // patch popup is showing, or an SRCU, NUGU or change popup is shown; any other loss of
            // focus skips the update.
            val mgr: PatchManager? = PatchManager.getInstance()
            if (mgr != null && !mgr.isPatchPopupShowing()) {
                if (!SrcuManager.INSTANCE.isShow() && !NuguNavigationUtil.getInstance(mainActivity).isShow()
                    && !TvTypeManager.isShowChangePopup()
                ) {
                    LogUtil.debug(LOGD, "checkUI#1")
                    return
                }
            }
        }

        val webFragment = getG2WebFragment()
        val curFrag = getCurrentFragmentType()
        // When visible G2 web is on top and has not reported a volume state, mute and listeners
        // are left as they are.
        if (webFragment != null && webFragment.fragmentType === curFrag && !webFragment.isFragmentHidden
            && WEB_VOLUME_STATE.NONE == getWebVolumeState()
        ) {
            LogUtil.debug(LOGD, "checkUI#2")
            return
        }

        val bTransitionManager: STBAPIManager = STBAPIManager.getInstance()
        // bValue is true when no UI is visible, i.e. the viewer is watching TV.
        val bValue: Boolean = !isUIVisibility(false)
        val audioMode: Int = getAudioMode()
        val playerManager: PlayerManager = PlayerManager.getInstance(mainActivity)

        // Modes 0 and 2 mute the main player; modes 1 and 3 unmute it.
        if (audioMode == 0) {
            playerManager.setMuteMainPlayer(true)

        } else if (audioMode == 2) {
            playerManager.setMuteMainPlayer(true)

        } else {
            playerManager.setMuteMainPlayer(false)
        }

        // Only on a change: watching TV again starts the promotion check, while UI on screen
        // resets it. The companion property WATCHINGTV becomes 1 or 0, and the ad UI state is set
        // unless a sleep process is running.
        if (bValue != mWatchingTv) {
            if (bValue) {
                playerManager.checkPromotion()
            } else {
                playerManager.resetPromotion()
            }
            bTransitionManager.setCompanionPropertyInt("WATCHINGTV", if (bValue) 1 else 0)
            LogUtil.debug(LOGD, "checkUI() WatchingTv : $bValue")
            mWatchingTv = bValue

            if (!mainActivity.getIsSleepProcess()) {
                GoogleAdUtil.setUiState(!bValue)
            }
        }
        LogUtil.debug(LOGD, "checkUI#3 mBeforeUIVisibility: $mBeforeUIVisibility, bValue: $bValue, curFrag: $curFrag, before: $mBeforeCurrentFragmentType, result: ${mBeforeCurrentFragmentType != curFrag}")
        // Listeners fire when either visibility or the top fragment type changed. Example: going
        // from G2_WEB to a popup with UI still visible fires once, with true and the new type.
        if (mBeforeUIVisibility != bValue || mBeforeCurrentFragmentType != curFrag) {
            for (listener in mUIChangeListenerList) {
                listener.onUIChangeListener(!bValue, curFrag)
            }
            mBeforeUIVisibility = bValue
            mBeforeCurrentFragmentType = curFrag
        }
        // Audio listeners fire only on a new mode, and pending what=0 toast messages are dropped
        // when that happens.
        if (mLastAudioMode != audioMode) {
            for (listener in mAudioModeChangeListenerList) {
                listener.onAudioModeChangeListener(audioMode)
            }
            mSoundToastHandler.removeMessages(0)
            mLastAudioMode = audioMode
        }
    }

    fun getTopFullUi(): BaseFragment? {
        return mFragmentControl.getTopFullUi()
    }

    /**
     * Does nothing outside multiview. Inside it, live playback restarts without the mini EPG.
     */
    private fun exitMultiViewIfNeed(){
        if(mSTBGlobal.getCurrentPlayerType() == PlayerManager.MediaType.MULTIVIEW){
            val playBundle = PlayBundle(PlayBundle.ePlayType.LIVE)
            playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true)
            playBundle.putBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", true)
            mBaseController.processBundle(playBundle)
        }
    }

    /**
     * True only for a promotion VOD with web sub-type PROMOTION_PLAY while home is missing or
     * hidden. getAudioMode then mutes unless a VOD is being prepared.
     */
    private fun isOffPromotionVod(): Boolean {
        val homeFragment = getG2WebFragment()
        val currentPlayType: PlayType? = mSTBGlobal.getCurrentVodPlayerType()
        val webMenuSub = mSTBGlobal.getWebMenuSubType()
        LogUtil.info(
            LOGD, ("isOffPromotionVod() curPlayType : " + currentPlayType + ", webMenuSub : " + webMenuSub + ", isScreened : " + isScreened()
                    + ", homeFragment : " + (if (homeFragment != null) homeFragment.isFragmentHidden else "")))
        if ((mSTBGlobal.getCurrentPlayerType() == PlayerManager.MediaType.VOD
                    && PlayType.PROMOTION == currentPlayType
                    && "PROMOTION_PLAY" == webMenuSub && (homeFragment == null || homeFragment.isFragmentHidden))
        ) {
            LogUtil.info(LOGD, "isOffPromotionVod : true")
            return true
        }
        LogUtil.info(LOGD, "isOffPromotionVod : false")
        return false
    }

    /**
     * Needs the same promotion VOD state. It is true when home is visible, or when no full UI is
     * on screen and the content is in ENDING_SYNOPSIS mode.
     */
    private fun isPromotionVod(): Boolean {
        if ((mSTBGlobal.getCurrentPlayerType() == PlayerManager.MediaType.VOD
                    && PlayType.PROMOTION == mSTBGlobal.getCurrentVodPlayerType() && "PROMOTION_PLAY" == mSTBGlobal.getWebMenuSubType())
        ) {
            val homeFragment = getG2WebFragment()
            // home 에서 preview 재생 중
            if (homeFragment != null && !homeFragment.isFragmentHidden) {
                return true
            } else {
                // return to vod 에서 preview 재생 중
                val currentVODContentInfo = mSTBGlobal.getCurrentVODContentInfo()
                if (!isScreened() && currentVODContentInfo != null && currentVODContentInfo.playMode == PlayMode.ENDING_SYNOPSIS) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Adding an already registered listener is ignored, so each listener is called at most once
     * per change.
     */
    fun addUIChangeListener(listener: UIChangeListener) {
        LogUtil.debug(LOGD, "addUIChangeListener() listener : $listener")
        if (mUIChangeListenerList.contains(listener)) {
            return
        }
        mUIChangeListenerList.add(listener)
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    fun removeUIChangeListener(listener: UIChangeListener) {
        LogUtil.debug(LOGD, "removeUIChangeListener() listener : $listener")
        if (mUIChangeListenerList.contains(listener)) {
            mUIChangeListenerList.remove(listener)
        }
    }

    fun addAudioModeChangeListener(listener: AudioModeChangeListener) {
        LogUtil.debug(LOGD, "addAudioModeChangeListener() listener : $listener")
        if (mAudioModeChangeListenerList.contains(listener)) {
            return
        }
        mAudioModeChangeListenerList.add(listener)
    }

    fun removeAudioModeChangeListener(listener: AudioModeChangeListener) {
        LogUtil.debug(LOGD, "removeAudioModeChangeListener() listener : $listener")
        if (mAudioModeChangeListenerList.contains(listener)) {
            mAudioModeChangeListenerList.remove(listener)
        }
    }

    /**
     * Lasts until the next sendActivityResumeListener, which reports it and then clears it.
     */
    fun onSurfaceDestroyed() {
        surfaceDestroyed = true
    }

    fun onActivityNewIntent() {
        mIsNewIntent = true
    }

    fun addActivityResumeListener(listener: ActivityResumeListener) {
        LogUtil.debug(LOGD, "addActivityResumeListener() $listener")
        if(mActivityResumeListeners.contains(listener)) {
            return
        }
        mActivityResumeListeners.add(listener)
    }

    fun removeActivityResumeListener(listener: ActivityResumeListener) {
        LogUtil.debug(LOGD, "removeActivityResumeListener() $listener")
        if(mActivityResumeListeners.contains(listener)) {
            mActivityResumeListeners.remove(listener)
        }
    }

    /**
     * Listeners are skipped only for a new intent with the surface still alive. Example: new
     * intent plus destroyed surface calls onResume(true, true), while neither flag calls
     * onResume(false, false). Both flags are cleared afterwards in every case.
     */
    fun sendActivityResumeListener() {
        if(!surfaceDestroyed && mIsNewIntent) {
            LogUtil.debug(LOGD, "sendActivityResumeListener() " +
                    "mIsSurfaceDestroyed is false and mIsNewIntent is true. do not send resume listener")
        } else {
            LogUtil.debug(LOGD, "sendActivityResumeListener() send callback size : ${mActivityResumeListeners.size} mIsSurfaceDestroyed : ${surfaceDestroyed} mIsNewIntent : ${mIsNewIntent}")
            for (listener in mActivityResumeListeners)
                listener.onResume(surfaceDestroyed, mIsNewIntent)
        }

        mIsNewIntent = false
        surfaceDestroyed = false
    }

    /**
     * fromHomeKey receives mIsNewIntent, set by onActivityNewIntent.
     */
    interface ActivityResumeListener {
        fun onResume(isSurfaceDestroyed: Boolean, fromHomeKey: Boolean)
    }

    /**
     * True when G2 web is visible but some other fragment is on top, i.e. a popup lies over home.
     */
    private fun isWebForwardPopup(): Boolean {
        val fragment = getCurrentFragment()
        val homeFragment = getG2WebFragment()
        return fragment != null && homeFragment != null && !homeFragment.isFragmentHidden && fragment!!.fragmentType != eFragmentType.G2_WEB
    }

    fun isFullUiFragment(): Boolean {
        return mFragmentControl.isFullUiFragment()
    }

    /**
     * True for any player type whose name contains VOD. For promotion content it also needs
     * playback Started and a G2 web fragment; non-VOD types give false.
     */
    private fun checkFastChPopupAdult(): Boolean {
        val mainActivity = mSTBGlobal.getMainActivity()
        val currentPlayerType: PlayerManager.MediaType? = mSTBGlobal.getCurrentPlayerType()
        val playbackState: BtvMediaPlayer.PlaybackState =
            PlayerManager.getInstance(mainActivity).getPlaybackState()
        val currentVodPlayType: PlayType? = mSTBGlobal.getCurrentVodPlayerType()
        LogUtil.info(LOGD, "checkFastChPopupAdult() $currentPlayerType/$currentVodPlayType")
        if (currentPlayerType != null && currentPlayerType.name.contains("VOD")) {
            if (PlayType.PROMOTION == currentVodPlayType) {
                val bExistHome: Boolean = isExistFragment(eFragmentType.G2_WEB)
                return playbackState === BtvMediaPlayer.PlaybackState.Started && bExistHome
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Whichever branch runs, the result is that the current fragment is not full UI. G2 web must
     * exist and a current fragment must be present, or the result is false.
     */
    private fun possiblePromotionVod(): Boolean {
        if (isExistFragmentG2Web() && getCurrentFragment() != null) {
            if (getCurrentFragment()!!.fragmentType === eFragmentType.G2_WEB
                && !getCurrentFragment()!!.isFragmentHidden
            ) {
                return !getCurrentFragment()!!.isFullUi()
            }
            return !getCurrentFragment()!!.isFullUi()
        }
        return false
    }

    companion object {
        private var instance: UIControlManager? = null

        /**
         * The first call creates the instance with its controller. Later calls return that
         * instance and ignore their argument.
         */
        @JvmStatic
        fun getInstance(baseController: BaseController): UIControlManager {
            if (null == instance) {
                instance = UIControlManager(baseController)
            }
            return instance!!
        }
    }
}

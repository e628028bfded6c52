/*
 * Filters remote and keypad key presses through a set of block modes before passing them to
 * KeyEventObservable's observers. onKeyDown and onKeyUp map a key code to a KeyEventBundle type
 * and action, then call processKeyHandle. That method checks the block flags in a fixed priority,
 * then the Kidszone exit check, and only then notifies observers. processBundle sets and clears
 * the flags from CommandBundles, and isKeyEventSpecificBundle tells callers which command types
 * belong here. isKeyLeft carries across these calls whether the key went untaken.
 */
package com.evtavik.google.tv.controller

import android.view.KeyEvent

import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.CommandBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.KidszoneManager
import com.evtavik.google.tv.main.MainActivity

import kotlin.jvm.JvmStatic

class KeyEventManager(private val mMainActivity: MainActivity) {

    /**
     * Each flag is a plain Boolean, not a counter: two BLOCK commands followed by one UNBLOCK
     * leave the mode off.
     */
    private var mIsAllKeyBlock = false
    private var mIsPatchKeyBlock = false
    private var mIsNormalKeyBlock = false
    private var mIsBackKeyBlock = false
    private var mIsOnFragmentSwitchKeyBlock = false
    private var mIsScrambleKeyBlock = false
    private var mIsRemoteKeyBlock = false
    private var mIsLanErrTvAppKeyBlock = false

    /**
     * Whether the last key reached the observers, unblocked, and none of them took it; MainActivity then hands it on
     * to the focused view, and clears it before each key.
     */
    var isKeyLeft = false

    /**
     * Checks all, patch and normal block in that order, so the first one set decides alone and the
     * later ones are not consulted. The remaining flags are only looked at when all three are off.
     * A key that passes every check goes to the observers, while a blocked key returns early with
     * isKeyLeft already false.
     */
    private fun processKeyHandle(bundle: KeyEventBundle) {
        val eKeyEventType = bundle.keyEventType
        val keyAction = bundle.keyAction
        // The value is saved and then cleared so that every early return reports the key as not
        // left over.
        val isLeft = isKeyLeft
        isKeyLeft = false

        if (mIsAllKeyBlock) { // allkeyblock: POWER, MUTE 허용
            when (eKeyEventType) {
                KeyEventBundle.eKeyEventType.POWER, KeyEventBundle.eKeyEventType.MUTE -> {
                }
                else -> {
                    LogUtil.debug(LOGD, "all key blocked")
                    return
                }
            }
        } else if (mIsPatchKeyBlock) { // patchkeyblock: POWER, MUTE, HOME, BACK, EXIT, BLE RCU LOCK/UNLOCK, RCU INFO, TILT 허용
            when (eKeyEventType) {
                KeyEventBundle.eKeyEventType.POWER, KeyEventBundle.eKeyEventType.MUTE, KeyEventBundle.eKeyEventType.HOME, KeyEventBundle.eKeyEventType.BACK, KeyEventBundle.eKeyEventType.EXIT,
                KeyEventBundle.eKeyEventType.KEY_BLE_RCU_LOCK, KeyEventBundle.eKeyEventType.KEY_BLE_RCU_UNLOCK, KeyEventBundle.eKeyEventType.KEY_RCU_INFO, KeyEventBundle.eKeyEventType.KEY_RCU_INFO_SIMPLE,
                KeyEventBundle.eKeyEventType.CHANNEL_PUSH_TILT, KeyEventBundle.eKeyEventType.FAV_CHANNEL_PUSH_TILT, KeyEventBundle.eKeyEventType.STB_VOLUME_TILT, KeyEventBundle.eKeyEventType.TV_VOLUME_TILT -> {
                }
                else -> {
                    LogUtil.debug(LOGD, "patch key blocked")
                    return
                }
            }
        } else if (mIsNormalKeyBlock) { // 팝업 표시 중 허용 키
            when (eKeyEventType) {
                KeyEventBundle.eKeyEventType.POWER, KeyEventBundle.eKeyEventType.MUTE, KeyEventBundle.eKeyEventType.HOME, KeyEventBundle.eKeyEventType.BACK, KeyEventBundle.eKeyEventType.EXIT,
                KeyEventBundle.eKeyEventType.KEY_BLE_RCU_LOCK, KeyEventBundle.eKeyEventType.KEY_BLE_RCU_UNLOCK, KeyEventBundle.eKeyEventType.KEY_RCU_INFO, KeyEventBundle.eKeyEventType.KEY_RCU_INFO_SIMPLE,
                KeyEventBundle.eKeyEventType.CHANNEL_PUSH_TILT, KeyEventBundle.eKeyEventType.FAV_CHANNEL_PUSH_TILT, KeyEventBundle.eKeyEventType.STB_VOLUME_TILT, KeyEventBundle.eKeyEventType.TV_VOLUME_TILT,
                KeyEventBundle.eKeyEventType.SEARCH, KeyEventBundle.eKeyEventType.MENU, KeyEventBundle.eKeyEventType.HOT_KEY_MOVIE, KeyEventBundle.eKeyEventType.HOT_KEY_TV_REPLAY, KeyEventBundle.eKeyEventType.HOT_KEY_SHOPPING,
                KeyEventBundle.eKeyEventType.HOT_KEY_MUTIVIEW, KeyEventBundle.eKeyEventType.OPTION, KeyEventBundle.eKeyEventType.GENRE_SCHEDULE, KeyEventBundle.eKeyEventType.GUIDE,
                KeyEventBundle.eKeyEventType.CHANNEL_DOWN, KeyEventBundle.eKeyEventType.CHANNEL_UP, KeyEventBundle.eKeyEventType.KIDSZONE, KeyEventBundle.eKeyEventType.FAV_CHANNEL_DOWN_TILT, KeyEventBundle.eKeyEventType.FAV_CHANNEL_UP_TILT, KeyEventBundle.eKeyEventType.VIRTUAL_KEYPAD -> {
                }
                else -> {
                    LogUtil.debug(LOGD, "popup normal key blocked")
                    return
                }
            }
        } else {
            // The back block applies on its own, before the exclusive chain below.
            if (mIsBackKeyBlock && eKeyEventType == KeyEventBundle.eKeyEventType.BACK) {
                LogUtil.debug(LOGD, "back key blocked")
                return
            }
            // These four modes form an else-if chain, so only the first one set counts. For
            // example, with fragment-switch and remote block both on, only BACK and OK are stopped
            // and other keys still pass.
            if (mIsOnFragmentSwitchKeyBlock) { // fragment switch 시 back, ok key block (팝업 표시 중에는 back 키 가능)
                if (eKeyEventType == KeyEventBundle.eKeyEventType.BACK && !mIsNormalKeyBlock) {
                    LogUtil.debug(LOGD, "FragmentSwitchKeyBlock back key blocked")
                    return
                } else if (eKeyEventType == KeyEventBundle.eKeyEventType.OK) {
                    LogUtil.debug(LOGD, "FragmentSwitchKeyBlock OK key blocked")
                    return
                }
            } else if (mIsScrambleKeyBlock) { // 허용 키는 eKeyEventType ordinal 기준
                // The list is matched by enum ordinal, so reordering or inserting entries in
                // KeyEventBundle.eKeyEventType changes which keys pass here and in the two ordinal
                // checks below.
                when (eKeyEventType.ordinal) {
                    12, 13, 21, 51, 71, 22, 67, 68, 66, 65 -> {
                    }
                    else -> {
                        LogUtil.debug(LOGD, "popup scramble key blocked")
                        return
                    }
                }
            } else if (mIsRemoteKeyBlock) {
                // Once the chain reaches this mode, every key is blocked, POWER included.
                LogUtil.debug(LOGD, "remote update key blocked")
                return
            } else if (mIsLanErrTvAppKeyBlock) { // 허용 키는 통과, 일부 키는 안내 toast 후 차단
                when (eKeyEventType.ordinal) {
                    12, 13, 11, 21, 51, 22, 44, 43, 41, 42 -> {
                    }
                    // These keys are stopped too, but with a toast that explains why. The toast
                    // fires only on down actions, so the key release stays silent.
                    20, 40, 25, 24, 49, 19 -> {
                        if (keyAction == KeyEventObservable.eKeyEventAction.KEY_DOWN || keyAction == KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN) {
                            AndroidUtil.showToast(mMainActivity, mMainActivity.resources.getString(R.string.f_failure_lan_error_tvapp_toast))
                        }
                        return
                    }
                    else -> {
                        LogUtil.debug(LOGD, "emergency tvapp popup key blocked")
                        return
                    }
                }
            }
        }

        // kidszone exit 처리 중에는 허용 키만 통과
        if (KidszoneManager.getInstance().isExitKidszoneProcessing) {
            // This check runs after the block modes, whatever they are, so a key allowed above is
            // still dropped here unless its ordinal is listed.
            when (eKeyEventType.ordinal) {
                12, 13, 21, 49, 71, 22, 67, 68, 66, 65, 14 -> {
                }
                else -> {
                    LogUtil.debug(LOGD, "isExitKidszoneProcessing key blocked")
                    return
                }
            }
        }

        LogUtil.debug(LOGD, "processKeyHandle() notifyObservers call")
        KeyEventObservable.getInstance().notifyObservers(bundle)
        // An observer marks the bundle as handled through isAlreadyProcess. The key stays left
        // only if it was left before this call and no observer took it.
        isKeyLeft = isLeft && !bundle.isAlreadyProcess
    }

    /**
     * Returns whether the code maps through getKeyEventType, falling back to the pad mapping
     * otherwise; the result does not reflect blocking or whether an observer took the key. With
     * isFirst, SINGLE_DOWN is sent before DOWN, and the isKeyLeft result of the first feeds the
     * second. So if an observer takes SINGLE_DOWN, isKeyLeft is still false after DOWN.
     */
    fun onKeyDown(keyCode: Int, isFirst: Boolean): Boolean {
        var isKey = true
        var eKeyEventType = KeyEventBundle.getKeyEventType(keyCode)

        LogUtil.debug(LOGD, "onKeyDown : $keyCode")
        if (eKeyEventType == KeyEventBundle.eKeyEventType.NONE) {
            isKey = false
            eKeyEventType = KeyEventBundle.getPadKeyEventType(keyCode)
        }
        LogUtil.debug(LOGD, "onKeyDown : " + eKeyEventType.name)
        // Set before dispatch so that processKeyHandle starts from "left"; it is cleared there if
        // the key is blocked or taken.
        isKeyLeft = true
        if (isFirst)
            processKeyHandle(KeyEventBundle(eKeyEventType, KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN))

        processKeyHandle(KeyEventBundle(eKeyEventType, KeyEventObservable.eKeyEventAction.KEY_DOWN))

        return isKey
    }

    fun onKeyUp(keyCode: Int, isLongKey: Boolean): Boolean {
        // On release, these codes end here with an unsupported-function toast and a false result,
        // without reaching observers. onKeyDown has no such check, so their down events are still
        // dispatched.
        if (keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_PAGE_DOWN || keyCode == KeyEvent.KEYCODE_MEDIA_RECORD || keyCode == KeyEvent.KEYCODE_CAPTIONS || keyCode == KeyEvent.KEYCODE_BUTTON_6 || keyCode == KeyEvent.KEYCODE_BUTTON_2 || keyCode == KeyEvent.KEYCODE_BUTTON_3) {
            AndroidUtil.showToast(mMainActivity, R.string.toast_unsupported_function)
            return false
        }

        var isKey = true

        LogUtil.debug(LOGD, "onKeyUp : $keyCode, isLongKey : $isLongKey")
        var eKeyEventType = KeyEventBundle.getKeyEventType(keyCode)
        if (eKeyEventType == KeyEventBundle.eKeyEventType.NONE) {
            isKey = false
            eKeyEventType = KeyEventBundle.getPadKeyEventType(keyCode)
        }
        LogUtil.debug(LOGD, "onKeyUp : " + eKeyEventType.name)
        isKeyLeft = true

        // A long press is reported as KEY_LONG_UP instead of KEY_UP, so observers see only one of
        // the two for a release.
        if (isLongKey) {
            processKeyHandle(KeyEventBundle(eKeyEventType, KeyEventObservable.eKeyEventAction.KEY_LONG_UP))
        } else {
            processKeyHandle(KeyEventBundle(eKeyEventType, KeyEventObservable.eKeyEventAction.KEY_UP))
        }

        return isKey
    }

    /**
     * Bundles that are not commands, and command types other than the block/unblock pairs, are
     * ignored.
     */
    @Synchronized
    fun processBundle(bundle: CommandBundle) {
        if (bundle.bundleType === BaseBundle.eBundleType.COMMAND) {
            val type = bundle.commandBundleType
            when (type) {
                CommandBundle.eCommandBundleType.ALL_KEY_BLOCK -> mIsAllKeyBlock = true

                CommandBundle.eCommandBundleType.ALL_KEY_UNBLOCK -> mIsAllKeyBlock = false

                CommandBundle.eCommandBundleType.PATCH_KEY_BLOCK -> mIsPatchKeyBlock = true

                CommandBundle.eCommandBundleType.PATCH_KEY_UNBLOCK -> mIsPatchKeyBlock = false

                CommandBundle.eCommandBundleType.NORMAL_KEY_BLOCK -> mIsNormalKeyBlock = true

                CommandBundle.eCommandBundleType.NORMAL_KEY_UNBLOCK -> mIsNormalKeyBlock = false

                CommandBundle.eCommandBundleType.BACK_KEY_BLOCK -> mIsBackKeyBlock = true

                CommandBundle.eCommandBundleType.BACK_KEY_UNBLOCK -> mIsBackKeyBlock = false

                CommandBundle.eCommandBundleType.ON_FRAGMENT_SWITCH_KEY_BLOCK -> mIsOnFragmentSwitchKeyBlock = true

                CommandBundle.eCommandBundleType.ON_FRAGMENT_SWITCH_KEY_UNBLOCK -> mIsOnFragmentSwitchKeyBlock = false

                CommandBundle.eCommandBundleType.SCRAMBLE_KEY_BLOCK -> mIsScrambleKeyBlock = true

                CommandBundle.eCommandBundleType.SCRAMBLE_KEY_UNBLOCK -> mIsScrambleKeyBlock = false

                CommandBundle.eCommandBundleType.REMOTE_KEY_BLOCK -> mIsRemoteKeyBlock = true

                CommandBundle.eCommandBundleType.REMOTE_KEY_UNBLOCK -> mIsRemoteKeyBlock = false

                CommandBundle.eCommandBundleType.EMERGENCY_TVAPP_KEY_BLOCK -> mIsLanErrTvAppKeyBlock = true

                CommandBundle.eCommandBundleType.EMERGENCY_TVAPP_KEY_UNBLOCK -> mIsLanErrTvAppKeyBlock = false

                else -> {
                }
            }
        }
    }

    companion object {
        private val LOGD = "KeyEventManager"

        /**
         * Returns true for exactly the sixteen command types that processBundle acts on. A new
         * block type must be added to both lists, or this check and processBundle will disagree.
         */
        @JvmStatic
        fun isKeyEventSpecificBundle(bundle: BaseBundle): Boolean {
            if (bundle.bundleType === BaseBundle.eBundleType.COMMAND) {
                val type = (bundle as CommandBundle).commandBundleType
                when (type) {
                    CommandBundle.eCommandBundleType.ALL_KEY_BLOCK, CommandBundle.eCommandBundleType.ALL_KEY_UNBLOCK, CommandBundle.eCommandBundleType.PATCH_KEY_BLOCK, CommandBundle.eCommandBundleType.PATCH_KEY_UNBLOCK, CommandBundle.eCommandBundleType.NORMAL_KEY_BLOCK, CommandBundle.eCommandBundleType.NORMAL_KEY_UNBLOCK, CommandBundle.eCommandBundleType.BACK_KEY_BLOCK, CommandBundle.eCommandBundleType.BACK_KEY_UNBLOCK, CommandBundle.eCommandBundleType.ON_FRAGMENT_SWITCH_KEY_BLOCK, CommandBundle.eCommandBundleType.ON_FRAGMENT_SWITCH_KEY_UNBLOCK, CommandBundle.eCommandBundleType.SCRAMBLE_KEY_BLOCK, CommandBundle.eCommandBundleType.SCRAMBLE_KEY_UNBLOCK, CommandBundle.eCommandBundleType.REMOTE_KEY_BLOCK, CommandBundle.eCommandBundleType.REMOTE_KEY_UNBLOCK, CommandBundle.eCommandBundleType.EMERGENCY_TVAPP_KEY_BLOCK, CommandBundle.eCommandBundleType.EMERGENCY_TVAPP_KEY_UNBLOCK ->
                        return true
                    else -> return false
                }
            }
            return false
        }
    }
}

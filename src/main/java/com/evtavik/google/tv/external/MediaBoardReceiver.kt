/*
 * Receives broadcasts from the media board and turns them into power changes or an app-detail
 * screen on the main activity. The constructor only stores the activity. register must run before
 * any intent can arrive, and unregister pairs with it; both use that activity as the context.
 * onReceive ignores any power command that matches the current sleep state. For the start action
 * it brings the main activity forward, then opens the player app channel for the popular app whose
 * dcaNumber is "800".
 */
package com.evtavik.google.tv.external

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.server.ams.SSMApplicationItem
import com.evtavik.google.tv.server.data.AMSSharedPref

/**
 * 미디어 보드에서 명령을 보낼 수 있는 intent를 수신받는다.
 * 전원 on/off 처리와 App보기 처리를 담당한다.
 * */
class MediaBoardReceiver(mainActivity: MainActivity) : BroadcastReceiver() {

    companion object {
        private const val LOGD = "MediaBoardReceiver"

        private const val ACTION_BTV_POWER_ON   = "com.evtavik.btvmediaboard.action.ACTION_BTV_POWER_ON"
        private const val ACTION_BTV_POWER_OFF  = "com.evtavik.btvmediaboard.action.ACTION_BTV_POWER_OFF"
        private const val ACTION_START_BMB      = "com.evtavik.btvmediaboard.action.ACTION_START_BMB"
    }

    private val mActivity : MainActivity

    init {
        LogUtil.debug(LOGD, "ExternalHandleReceiver()")

        mActivity = mainActivity
    }

    /**
     * MediaBoard Intent 수신 객체를 등록.
     */
    fun register() {
        LogUtil.debug(LOGD, "register() " + mActivity)

        val intentFilter = IntentFilter(ACTION_BTV_POWER_ON)
        intentFilter.addAction(ACTION_BTV_POWER_OFF)
        intentFilter.addAction(ACTION_START_BMB)

        mActivity.registerReceiver(this, intentFilter)
    }

    /**
     * MediaBoard Intent 수신 객체를 해제한다.
     */
    fun unregister() {
        LogUtil.debug(LOGD, "unregister() ")

        try {
            // This throws if the receiver is not currently registered, for example when unregister
            // runs twice. The catch keeps that exception from reaching the caller.
            mActivity.unregisterReceiver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with no action are dropped.
        val action = intent.action ?: return

        LogUtil.debug(LOGD, "onReceive() $action")

        // 현재 stb state와 맞지 않는 전원 명령은 아무 동작 하지 않도록 예외처리
        if (ACTION_BTV_POWER_ON == action) {
            // Waking only when asleep means a repeated power-on does not run wakeup again on an
            // awake box.
            if (STBAPIManager.getInstance().isSleep()) {
                mActivity.wakeup()
            } else {
                LogUtil.debug(LOGD, "onReceive() stb state is not sleep. do nothing")
            }
        } else if (ACTION_BTV_POWER_OFF == action) {
            if (!STBAPIManager.getInstance().isSleep()) {
                mActivity.sleep()
            } else {
                LogUtil.debug(LOGD, "onReceive() stb state is sleep. do nothing")
            }
        } else if (ACTION_START_BMB == action) {
            // 포그라운드 상태가 아니면 메인 앱을 앞으로 가져온다.
            if (!mActivity.isActive()) {
                // 메인 앱 실행.
                STBGlobal.getInstance().bringToFrontMainActivity()
            }

            // app상세 화면 팝업 노출 처리
            val applicationListInfo = AMSSharedPref.getInstance().getApplicationInfo()
            // Handling stops here when the info, its popular list or the list's contents are
            // missing. By then the activity may already have been brought forward.
            if (applicationListInfo == null || applicationListInfo.popularList == null || applicationListInfo.popularList.size == 0) {
                LogUtil.debug(LOGD, "applicationListInfo is null")
                return
            }

            var curAppItem: SSMApplicationItem? = null
            // 인기앱 리스트에서 dca 번호가 800인 앱 item을 찾는다.
            for (appItem in applicationListInfo.popularList) {
                // The compare is called on the literal and ignores case, so a null dcaNumber just
                // fails to match. The first match wins.
                if ("800".equals(appItem.dcaNumber, true)) {
                    curAppItem = appItem
                    break
                }
            }

            if (null == curAppItem) {
                return
            }

            // The bundle carries the found item and marks it as not downloading before the
            // activity routes it.
            val bundle = TransitionBundle(TransitionBundle.eFragmentType.PLAYER_APP_CHANNEL)

            bundle.putObject("DATA_APPLICATION_ITEM", curAppItem)
            bundle.putBoolean("BOOLEAN_APP_DOWNLOADING", false)
            mActivity.processBundle(bundle as BaseBundle)
        }
    }
}

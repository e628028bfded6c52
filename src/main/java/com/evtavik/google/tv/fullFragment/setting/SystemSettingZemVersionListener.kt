/*
 * Updates the remote-control version title from a version-query result, like
 * SystemSettingVersionListener, but leaves D-pad focus untouched. Success restores the short white
 * title and stores the version for the patch check's comparison. Failure clears the version text
 * and shows a wider red message. Work is posted to the title view, and exceptions are swallowed.
 */
package com.evtavik.google.tv.fullFragment.setting

import android.graphics.Color
import android.view.ViewGroup

import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil

class SystemSettingZemVersionListener(private val root: SettingRootLayout) :
    RemoteUpdateCheckManager.versionCheckListener {

    override fun onRemoteVersionSuccess(remoteversion: String) {
        LogUtil.debug("SettingRootLayout", "ZemPan onRemoteVersionSuccess called")
        root.mRemoteVersionTitle.post {
            try {
                root.mRemoteVersionTitle.text = "리모컨 버전"
                val param = root.mRemoteVersionTitle.layoutParams
                param.width = AndroidUtil.changeDP2Pixel(86)
                root.mRemoteVersionTitle.layoutParams = param
                root.mRemoteVersionTitle.setTextColor(Color.parseColor("#FFFFFF"))
                // SystemSettingPatchVersionListener reads this value to decide whether a patch is
                // newer.
                root.mCompareRemoteVersion = remoteversion
            } catch (e: Exception) {
            }
        }
    }

    override fun onFailRemoteVersion() {
        LogUtil.debug("SettingRootLayout", "ZemPan onFailRemoteVersion called")
        root.mRemoteVersionTitle.post {
            try {
                root.mRemoteVersion.text = ""
                root.mRemoteVersionTitle.text = "리모컨 버전 확인 불가 (리모컨 블루투스 연결 필요)"
                val param: ViewGroup.LayoutParams = root.mRemoteVersionTitle.layoutParams
                // 250dp fits the longer failure text; success resets it to 86dp.
                param.width = AndroidUtil.changeDP2Pixel(250)
                root.mRemoteVersionTitle.setLayoutParams(param)
                root.mRemoteVersionTitle.setTextColor(Color.parseColor("#F5535F"))
            } catch (e: Exception) {
            }
        }
    }
}

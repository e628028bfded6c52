/*
 * Updates the remote-control version title from a version-query result, and rewires D-pad focus of
 * the remote update button. Success shows the normal white title and stores the version in
 * mCompareRemoteVersion, which SystemSettingPatchVersionListener compares against. Failure clears
 * the version text and shows a wider red message. Both paths set left focus to the SW update
 * button when it is enabled, else to the system menu layout. They set right focus to the Zem
 * button only when it is visible. All view changes run in a posted block, and exceptions inside it
 * are swallowed.
 */
package com.evtavik.google.tv.fullFragment.setting

import android.graphics.Color
import android.view.View

import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil

class SystemSettingVersionListener(private val root: SettingRootLayout) :
    RemoteUpdateCheckManager.versionCheckListener {

    override fun onRemoteVersionSuccess(remoteversion: String) {
        LogUtil.debug("SettingRootLayout", "onRemoteVersionSuccess called")
        // post queues the work on the view's message queue, so views are changed on the UI thread.
        root.mRemoteVersionTitle.post {
            try {
                root.mRemoteVersionTitle.text = "리모컨 버전"
                val param = root.mRemoteVersionTitle.layoutParams
                // Width 86dp fits the short title; the failure message uses 250dp.
                param.width = AndroidUtil.changeDP2Pixel(86)
                root.mRemoteVersionTitle.layoutParams = param
                root.mRemoteVersionTitle.setTextColor(Color.parseColor("#FFFFFF"))
                root.mCompareRemoteVersion = remoteversion
                if (root.mSWUpdateBtn.isEnabled) {
                    root.mRemoteUpdateBtn.nextFocusLeftId = root.mSWUpdateBtn.id
                } else {
                    root.mRemoteUpdateBtn.nextFocusLeftId = root.mSystemMenuLayout.id
                }
                // When the Zem button is hidden, nextFocusRightId keeps its previous value.
                if (root.mZemRemoteUpdateBtn.visibility == View.VISIBLE) {
                    root.mRemoteUpdateBtn.nextFocusRightId = root.mZemRemoteUpdateBtn.id
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onFailRemoteVersion() {
        LogUtil.debug("SettingRootLayout", "onFailRemoteVersion called")
        root.mRemoteVersionTitle.post {
            try {
                root.mRemoteVersion.text = ""
                root.mRemoteVersionTitle.text = "리모컨 버전 확인 불가 (리모컨 블루투스 연결 필요)"
                val param = root.mRemoteVersionTitle.layoutParams
                // Widened so the longer Bluetooth-required message fits.
                param.width = AndroidUtil.changeDP2Pixel(250)
                root.mRemoteVersionTitle.layoutParams = param
                root.mRemoteVersionTitle.setTextColor(Color.parseColor("#F5535F"))
                if (root.mSWUpdateBtn.isEnabled) {
                    root.mRemoteUpdateBtn.nextFocusLeftId = root.mSWUpdateBtn.id
                } else {
                    root.mRemoteUpdateBtn.nextFocusLeftId = root.mSystemMenuLayout.id
                }
                if (root.mZemRemoteUpdateBtn.visibility == View.VISIBLE) {
                    root.mRemoteUpdateBtn.nextFocusRightId = root.mZemRemoteUpdateBtn.id
                }
            } catch (e: Exception) {
            }
        }
    }
}

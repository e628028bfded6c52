/*
 * Handles the result of a remote-control patch version check for the settings screen. On success,
 * a version equal to the stored one or an empty one shows an "already latest" toast and cancels
 * the request. Any other version starts the remote update only while the remote update button has
 * focus. Failures map result codes to toasts. Both callbacks clear the root's remote loading
 * state.
 */
package com.evtavik.google.tv.fullFragment.setting

import android.text.TextUtils

import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil

class SystemSettingPatchVersionListener(
    private val root: SettingRootLayout,
    private val updateModel: String,
    private val address: String
) : RemoteUpdateCheckManager.patchversionCheckListener {

    override fun onPatchVersionSuccess(updateVersion: String, obj: String) {
        // mCompareRemoteVersion is filled in by the version listeners' success callbacks.
        if (updateVersion == root.mCompareRemoteVersion) {
            AndroidUtil.showToast(root.activity, "이미 최신 버전입니다.")
            RemoteUpdateCheckManager.getInstance().requestPatchVersionCancel()
        } else if (TextUtils.isEmpty(updateVersion)) {
            AndroidUtil.showToast(root.activity, "이미 최신 버전입니다.")
            RemoteUpdateCheckManager.getInstance().requestPatchVersionCancel()
        } else {
            // Without focus, the request is neither started nor cancelled; only the loading state
            // is reset.
            if (root.mRemoteUpdateBtn.hasFocus()) {
                val isSuccess = RemoteUpdateCheckManager.getInstance()
                    .checkRemoteVersion(updateModel, address, obj, true)
                if (!isSuccess) {
                    RemoteUpdateCheckManager.getInstance().requestPatchVersionCancel()
                } else {
                    // Marks that the update prompt is showing; false from checkRemoteVersion
                    // cancels the request instead.
                    root.mIsShowRemoteUpdate = true
                }
            } else {
                LogUtil.debug("SettingRootLayout", "mRemoteUpdateBtn is not focus")
            }
        }
        // This runs after every success branch, so loading never stays visible.
        root.resetRemoteLoading()
    }

    override fun onPatchVersionFail(result: String) {

        root.resetRemoteLoading()

        // Codes not listed fall through to the generic "try again later" toast.
        if ("RCU_LOW_BATTERY" == result) {
            AndroidUtil.showToast(
                root.activity,
                "리모컨 배터리가 부족합니다. 건전지 교체 또는 충전 후 이용해주세요."
            )
        } else if ("RTN_UPDATE_NO" == result) {
            AndroidUtil.showToast(root.activity, "이미 최신 버전입니다.")
        } else if ("RTN_ACC_MODL_ERR" == result) {
            AndroidUtil.showToast(root.activity, "지원하지 않는 모델입니다.")
        } else {
            AndroidUtil.showToast(root.activity, "잠시 후 시도해 주세요.")
        }
    }
}

/*
 * Withdraws NUGU usage consent by calling SCSServerUtil with false and reacting through a
 * ServerResponse callback. On success it stores the agreement value, refreshes the settings layout
 * on the main dispatcher, and shows a toast. On failure it shows an error toast, adds a gateway
 * error message for qualifying responses, and logs the failure kind. Both paths resolve a Context
 * the same way and stop early when none is available.
 */
package com.evtavik.google.tv.fullFragment.setting

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.HttpGwErrorCheck
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.SCSServerUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_STB003

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 누구 이용 동의 상태 요청
 */
internal class NuguAgreeRequest(private val layout: SettingRootLayout) {
    /**
     * NUGU 이용 동의 철회를 서버에 요청하는 함수
     * 성공 시 단말의 동의 상태를 "0"으로 저장하고 안내 토스트를 띄운다
     */
    fun requestNuguAgree() {
        SCSServerUtil.INSTANCE.requestNuguAgree(false,  object :
            ServerResponse {
            override fun onResponse(dto: BaseResponseDto) {
                LogUtil.info(TAG, "MESSAGE_RESPONSE_VOICESERVICE_AGREE_OK")
                STBAPIManager.getInstance().setNUGUAgreement("0")

                // The refresh is posted explicitly to the main dispatcher, so this callback is not
                // assumed to run on the UI thread.
                CoroutineScope(Dispatchers.Main).launch {
                    refreshNuguAgreeState(layout) // UI 업데이트
                }

                // Prefer the layout's own context and fall back to the main activity when the
                // layout has none.
                val context = if (layout.context != null) layout.context else STBGlobal.getInstance().mainActivity
                if (context == null) {
                    LogUtil.info(TAG, "onFailure(), context is null")
                    // Returning here skips only the toast; the stored agreement value and the
                    // queued refresh are already in place.
                    return
                }
                AndroidUtil.showToast(context, context.getString(R.string.f_nlu_popup_callof_terms_toast))
            }

            override fun onFailure(dto: BaseResponseDto?, isGwErr: Boolean, isSSLErr: Boolean, t: Throwable?) {
                val context = if (layout.context != null) layout.context else STBGlobal.getInstance().mainActivity
                if (context == null) {
                    LogUtil.info(TAG, "onFailure(), context is null")
                    return
                }
                AndroidUtil.showToastDescMainSub(context,
                    context.getString(R.string.f_nlu_popup_using_confirm_error_toast_main),
                    context.getString(R.string.f_nlu_popup_using_confirm_error_toast_sub))

                // Gateway details appear only when the response parsed as ResponseSCS_STB003 and
                // the gateway flag is set; every other failure shows just the generic toast above.
                if (dto is ResponseSCS_STB003 && isGwErr) {
                    HttpGwErrorCheck.showGwErrorMessage(context, dto.result, dto.reason)
                }
                if (dto != null) {
                    LogUtil.info(TAG, "MESSAGE_RESPONSE_VOICESERVICE_AGREE_DEVICE_ERROR")
                } else {
                    LogUtil.info(TAG, "MESSAGE_RESPONSE_VOICESERVICE_AGREE_SERVER_ERROR")
                }
            }
        })
    }

    companion object {
        /**
         * The tag reuses the layout's class name, so these log lines appear under
         * SettingRootLayout.
         */
        private const val TAG = "SettingRootLayout"
    }
}

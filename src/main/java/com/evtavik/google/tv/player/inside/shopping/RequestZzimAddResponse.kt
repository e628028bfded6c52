/*
 * Callback for the add request. It clears the busy flag isRequestMeServer on every outcome. Only a
 * ResponseME_412 reply marks the item, showing the star and switching the label on the main
 * thread. A failure or any other reply type leaves isZzimed and the views as they were.
 */
package com.evtavik.google.tv.player.inside.shopping

import android.view.View
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_412
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RequestZzimAddResponse(private val shopping: InsideShopping) : ServerResponse {

    override fun onResponse(dto: BaseResponseDto?) {
        // The flag is cleared before the type check, so an unexpected reply type still ends the
        // busy state.
        shopping.isRequestMeServer = false
        if (dto is ResponseME_412) {
            shopping.isZzimed = true
            LogUtil.info(shopping.LOGD, "onResponse()-ResponseME_412, now : ${shopping.isZzimed}")
            CoroutineScope(Dispatchers.Main).launch { 
                shopping.zzimStarIcon?.visibility = View.VISIBLE
                shopping.zzimTxt?.text = "찜 해제"
            }
        }
    }

    override fun onFailure(dto: BaseResponseDto?, isGwErr: Boolean, isSSLErr: Boolean, t: Throwable?) {
        LogUtil.info(shopping.LOGD, "onFailure()-ResponseME_412, dto : $dto, isGwErr : $isGwErr")
        shopping.isRequestMeServer = false
    }
}

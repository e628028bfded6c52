/*
 * Callback for the delete request. It clears isRequestMeServer on success and on failure. Only a
 * ResponseME_413 reply unmarks the item, hiding the star and restoring the add label on the main
 * thread. A failure leaves isZzimed and the views unchanged, so the screen keeps showing the item
 * as marked.
 */
package com.evtavik.google.tv.player.inside.shopping

import android.view.View
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_413
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RequestZzimDeleteResponse(private val shopping: InsideShopping) : ServerResponse {

    override fun onResponse(dto: BaseResponseDto?) {
        shopping.isRequestMeServer = false
        if (dto is ResponseME_413) {
            shopping.isZzimed = false
            LogUtil.info(shopping.LOGD, "onResponse()-ResponseME_413, now : ${shopping.isZzimed}")
            // View updates run on the main dispatcher, and isZzimed is already false before they
            // apply.
            CoroutineScope(Dispatchers.Main).launch { 
                shopping.zzimStarIcon?.visibility = View.GONE
                shopping.zzimTxt?.text = "찜하기"
            }
        }
    }

    override fun onFailure(dto: BaseResponseDto?, isGwErr: Boolean, isSSLErr: Boolean, t: Throwable?) {
        LogUtil.info(shopping.LOGD, "onFailure()-ResponseME_413, dto : $dto, isGwErr : $isGwErr")
        shopping.isRequestMeServer = false
    }
}

/*
 * Applies the server's answer on whether the current shopping item is marked: a ResponseME_414
 * reply sets shopping.isZzimed, then shows or hides the star icon and switches the label text on
 * the main thread. Any other reply type, and every failure, only writes a log line.
 */
package com.evtavik.google.tv.player.inside.shopping

import android.view.View
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_414
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckZzimResponse(private val shopping: InsideShopping) : ServerResponse {

    override fun onResponse(dto: BaseResponseDto?) {
        if (dto is ResponseME_414) {
            // The match ignores case, so "y" and "Y" both count as marked; a null or any other
            // value counts as unmarked.
            val isZzim = "Y".equals(dto.isBookmark, true)
            LogUtil.info(shopping.LOGD, "onResponse(), isZzim : $isZzim")
            shopping.isZzimed = isZzim
            // View changes go to the main dispatcher because Android views may only be changed on
            // the UI thread.
            CoroutineScope(Dispatchers.Main).launch {
                 shopping.zzimStarIcon?.visibility = if (isZzim) View.VISIBLE else View.GONE
                 shopping.zzimTxt?.text = if (isZzim) "찜 해제" else "찜하기"
            }
        }
    }

    override fun onFailure(dto: BaseResponseDto?, isGwErr: Boolean, isSSLErr: Boolean, t: Throwable?) {
        LogUtil.info(shopping.LOGD, "onFailure(), dto : $dto, isGwErr : $isGwErr")
    }
}

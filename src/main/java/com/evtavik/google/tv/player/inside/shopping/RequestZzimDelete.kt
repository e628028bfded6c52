/*
 * Does the same for removal as requestZzimAdd does for adding. It builds a RequestME_413 with
 * delete_mode "SINGLE" and the same profile, series, episode, item and device fields. It then sets
 * isRequestMeServer and passes RequestZzimDeleteResponse to ServerRequest as the callback.
 */
package com.evtavik.google.tv.player.inside.shopping

import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.player.vod.data.VODContentInfo
import com.evtavik.google.tv.server.ServerRequest
import com.evtavik.navigator.networklib.service.metv.request.RequestME_413

fun requestZzimDelete(shopping: InsideShopping, contentInfo: VODContentInfo?) {
    val requestBody = RequestME_413()
    requestBody.profile_id = shopping.getProfileId()
    requestBody.delete_mode = "SINGLE"
    // A null contentInfo sends empty series and episode ids; the item id comes only from
    // shopping.shoppingItem.
    requestBody.sris_id = contentInfo?.synopsis?.seriesID ?: ""
    requestBody.epsd_id = contentInfo?.synopsis?.episodeID ?: ""
    requestBody.item_id = shopping.shoppingItem.id ?: ""
    requestBody.ver = "5.0"
    requestBody.stb_id = STBGlobal.getInstance().stbIdInMemory
    requestBody.hash_id = STBAPIManager.getInstance().getHashId()
    shopping.isRequestMeServer = true
    ServerRequest.INSTANCE.request(requestBody, RequestZzimDeleteResponse(shopping))
}

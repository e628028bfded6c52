/*
 * Builds a RequestME_412 body that marks the shopping item for the current profile and episode. It
 * sets shopping.isRequestMeServer and sends the body with RequestZzimAddResponse as the callback,
 * which clears the flag and updates the UI.
 */
package com.evtavik.google.tv.player.inside.shopping

import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.player.vod.data.VODContentInfo
import com.evtavik.google.tv.server.ServerRequest
import com.evtavik.navigator.networklib.service.metv.request.RequestME_412

fun requestZzimAdd(shopping: InsideShopping, contentInfo: VODContentInfo?) {
    val requestBody = RequestME_412()
    requestBody.profile_id = shopping.getProfileId()
    // A null contentInfo or synopsis sends empty series and episode ids rather than null.
    requestBody.sris_id = contentInfo?.synopsis?.seriesID ?: ""
    requestBody.epsd_id = contentInfo?.synopsis?.episodeID ?: ""
    requestBody.item_id = shopping.shoppingItem.id ?: ""
    requestBody.ver = "5.0"
    requestBody.stb_id = STBGlobal.getInstance().stbIdInMemory
    requestBody.hash_id = STBAPIManager.getInstance().getHashId()
    // The flag is raised before the send, so it is already set when the callback clears it.
    shopping.isRequestMeServer = true
    ServerRequest.INSTANCE.request(requestBody, RequestZzimAddResponse(shopping))
}

/*
 * Builds a RequestShorten_001 with the auth key and qrUrl and sends it through the shared
 * ServerRequest. The request carries a ShortUrlResponse, which holds shopping, qrUrl and qrView so
 * it can draw the QR code.
 */
package com.evtavik.google.tv.player.inside.shopping

import android.view.View
import com.evtavik.google.tv.server.ServerRequest
import com.evtavik.navigator.networklib.service.shorten.request.RequestShorten_001

/**
 * Asks the shorten server for a short form of qrUrl; ShortUrlResponse then draws the QR code into
 * qrView (with qrUrl itself when no short URL comes back).
 */
fun requestShortUrlTask(qrUrl: String, shopping: InsideShopping, qrView: View) {
    val request = RequestShorten_001()
    request.auth_key = "YOUR_SHORTEN_AUTH_KEY"
    request.url = qrUrl
    ServerRequest.INSTANCE.request(request, ShortUrlResponse(shopping, qrUrl, qrView))
}

/*
 * Turns a URL-shortening reply into a QR code drawn into qrView. A ResponseShorten_001 with a
 * non-empty short_url replaces qrUrl; any other reply, an empty result or a failure falls back to
 * qrUrl itself. Both callbacks build a QRCodeItem with the same settings and pass it to
 * ImageLoader.getQRCode, so a QR image is requested on every outcome.
 */
package com.evtavik.google.tv.player.inside.shopping

import android.view.View
import com.evtavik.google.tv.common.imageloader.ImageLoader
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.QRCodeItem
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.shorten.response.ResponseShorten_001
import java.net.URLEncoder

class ShortUrlResponse(
    private val shopping: InsideShopping, 
    private val qrUrl: String,
    private val qrView: View
) : ServerResponse {

    override fun onResponse(dto: BaseResponseDto?) {                        
        LogUtil.info(shopping.LOGD, "Shorten onResponse()")

        // The code starts from the full URL, so a null dto, another reply type, or a null or empty
        // short_url still yields a code.
        var shortUrl = qrUrl
        if (dto is ResponseShorten_001) {
            val su = dto.data?.short_url
            if (su != null && su.isNotEmpty()) {
                shortUrl = su
            }
        }
        
        val item = QRCodeItem()
        item.size = "210"
        item.value = URLEncoder.encode(shortUrl, "UTF-8")
        item.marginLeft = "8"
        item.marginRight = "8"
        item.version = "3"
        item.type = "C"
        item.level = "3"
        ImageLoader.getQRCode(qrView, item)
    }

    override fun onFailure(dto: BaseResponseDto?, isGwErr: Boolean, isSSLErr: Boolean, t: Throwable?) {                        
        LogUtil.info(shopping.LOGD, "Shorten onFailure()")
        
        // These settings must stay equal to those in onResponse, so a failed shortening still
        // gives a code that looks the same, only encoding the longer URL.
        val item = QRCodeItem()
        item.size = "210"
        item.value = URLEncoder.encode(qrUrl, "UTF-8") // fail to get short url, use original
        item.marginLeft = "8"
        item.marginRight = "8"
        item.version = "3"
        item.type = "C"
        item.level = "3"
        ImageLoader.getQRCode(qrView, item)
    }
}

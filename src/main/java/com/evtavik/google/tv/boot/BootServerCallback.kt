/*
 * Single-method listener that receives a boot server request and response, both nullable, plus a
 * completeAll flag.
 */
package com.evtavik.google.tv.boot

import com.evtavik.navigator.networklib.base.BaseRequestDto
import com.evtavik.navigator.networklib.base.BaseResponseDto

interface BootServerCallback {
    // 부팅 서버 응답 callback
    fun onServerResponse(
        req: BaseRequestDto?, res: BaseResponseDto?,
        completeAll: Boolean
    )
}

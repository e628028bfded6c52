/*
 * Declares one operation that sends an ME_212 request and reports its outcome as a Flow of
 * UiState.
 */
package com.evtavik.google.tv.common.data.metv

import com.evtavik.google.tv.UiState
import com.evtavik.navigator.networklib.service.metv.request.RequestME_212
import kotlinx.coroutines.flow.Flow

interface MeTvDataSource {

    fun requestSaveBookMarkTvApp(dto: RequestME_212): Flow<UiState<Boolean>>
}

/*
 * Bridges the callback-based ServerRequest into a callbackFlow, so each collection sends one
 * ME_212 request. The response callback emits Success(true) or Success(false) depending on the
 * result code. It emits Error for an unexpected response type or a failure callback. The flow
 * stays open after emitting until the collector cancels.
 */
package com.evtavik.google.tv.common.data.metv

import com.evtavik.google.tv.UiState
import com.evtavik.google.tv.server.ServerRequest
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.metv.request.RequestME_212
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_212
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class MeTvDataSourceImpl : MeTvDataSource {

    override fun requestSaveBookMarkTvApp(dto: RequestME_212): Flow<UiState<Boolean>> =
            callbackFlow {
                try {
                    ServerRequest.INSTANCE.request(dto, object : ServerResponse {
                        override fun onResponse(dto: BaseResponseDto?) {
                            if (dto is ResponseME_212) {
                                // For example, a result of "0000" gives Success(true), while any
                                // other code gives Success(false) rather than Error.
                                if (dto.result == "0000") {
                                    trySend(UiState.Success(true))
                                } else {
                                    trySend(UiState.Success(false))
                                }
                            } else {
                                trySend(UiState.Error("ME_212 Failure"))
                            }
                        }

                        override fun onFailure(
                            dto: BaseResponseDto?,
                            isGwErr: Boolean,
                            isSSLErr: Boolean,
                            t: Throwable?
                        ) {
                            // The server's reason is used when the failure carries a dto, and the
                            // generic message otherwise.
                            trySend(UiState.Error(dto?.reason ?: "ME_212 Failure"))
                        }

                    })

                    // Keeps the producer suspended so that later callbacks can still send. Without
                    // it, the block would finish before any response arrived.
                    awaitClose()
                } catch (e: Exception) {
                    e.printStackTrace()

                    trySend(UiState.Error(Unit.toString()))
                } finally {
                    // Closing here ends the flow after cancellation or after an exception thrown
                    // by the request call.
                    close()
                }
            }
}

package com.evtavik.google.tv.fullFragment.suggestchannel

import com.evtavik.google.tv.player.manager.PlayServer
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

/**
 * A request flow of SuggestChannelViewModel without its Loading (and None) states, so that the
 * first value that stateIn holds is the answer, Success or Failure.
 */
fun Flow<PlayServer.IFResult<EUXPResponseDto>>.euxpFilterFlow(): Flow<PlayServer.IFResult<EUXPResponseDto>> =
    filter { it is PlayServer.IFResult.Success || it is PlayServer.IFResult.Failure }

/** The free contents tab (EUXP_009) flow. */
fun Flow<PlayServer.IFResult<EUXPResponseDto>>.freeContentsFlow(): Flow<PlayServer.IFResult<EUXPResponseDto>> = euxpFilterFlow()

/** The genre contents tab (EUXP_009) flow. */
fun Flow<PlayServer.IFResult<EUXPResponseDto>>.genreContentsFlow(): Flow<PlayServer.IFResult<EUXPResponseDto>> = euxpFilterFlow()

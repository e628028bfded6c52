package com.evtavik.navigator.networklib.service.race.request;

import com.evtavik.navigator.networklib.service.race.RACERequestDto;

/**
 * Declares no fields, so its query holds only what the base buildQuery produces.
 */
public class RequestRACE_01 extends RACERequestDto
{
// 유사 VOD 추천 API
}

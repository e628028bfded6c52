package com.evtavik.navigator.networklib.service.kes;

import com.evtavik.navigator.networklib.base.BaseRequestDto;

/**
 * KES API Request Base Dto
 */
public class KESRequestDto extends BaseRequestDto {
}

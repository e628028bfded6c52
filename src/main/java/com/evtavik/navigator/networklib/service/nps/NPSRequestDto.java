/*
 * Common base for NPS requests; NPSManager accepts only requests of this type.
 */
package com.evtavik.navigator.networklib.service.nps;

import com.evtavik.navigator.networklib.base.BaseRequestDto;

public class NPSRequestDto extends BaseRequestDto {
}

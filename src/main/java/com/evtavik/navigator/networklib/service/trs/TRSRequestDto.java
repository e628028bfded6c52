/*
 * Base type that lets TRSManager recognise its own requests.
 */
package com.evtavik.navigator.networklib.service.trs;

import com.evtavik.navigator.networklib.base.BaseRequestDto;

public class TRSRequestDto extends BaseRequestDto {
}

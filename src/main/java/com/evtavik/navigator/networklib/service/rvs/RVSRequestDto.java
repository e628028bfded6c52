/*
 * Marker base type that RVSManager.checkRequest uses to claim RVS requests.
 */
package com.evtavik.navigator.networklib.service.rvs;

import com.evtavik.navigator.networklib.base.BaseRequestDto;

public class RVSRequestDto extends BaseRequestDto {
}

/*
 * Base type that PSSManager.checkRequest tests for to pick the requests it sends.
 */
package com.evtavik.navigator.networklib.service.pss;

import com.evtavik.navigator.networklib.base.BaseRequestDto;

public class PSSRequestDto extends BaseRequestDto {
}

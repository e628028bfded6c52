/*
 * Common base type that MMSManager tests requests against.
 */
package com.evtavik.navigator.networklib.service.mms;

import com.evtavik.navigator.networklib.base.BaseRequestDto;

public class MMSRequestDto extends BaseRequestDto {

}

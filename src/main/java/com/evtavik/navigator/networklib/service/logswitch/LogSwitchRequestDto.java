/*
 * Base for log-switch requests, and each instance reports the fixed id IF_LOGSWITCH_001 from
 * LogswitchService.
 */
package com.evtavik.navigator.networklib.service.logswitch;

import com.evtavik.navigator.networklib.base.BaseRequestDto;

public class LogSwitchRequestDto extends BaseRequestDto {
	@Override
	public String getIf() {
		return LogswitchService.IF_LOGSWITCH_001;
	}
}

/*
 * Concrete emergency-mode request; it carries no fields beyond NATIVEUIEMRequestDto.
 */
package com.evtavik.navigator.networklib.service.nativeui.request;

import com.evtavik.navigator.networklib.service.nativeui.NATIVEUIEMRequestDto;

public class RequestNATIVEUIEM_01 extends NATIVEUIEMRequestDto
{
}

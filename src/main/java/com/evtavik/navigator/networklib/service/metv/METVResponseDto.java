/*
 * Base type for metv responses: getResult and getReason return the public result and reason
 * strings unchanged, and serialVersionUID fixes the version of the Serializable form.
 */
package com.evtavik.navigator.networklib.service.metv;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

import java.io.Serializable;

public class METVResponseDto extends BaseResponseDto implements Serializable
{
	private static final long serialVersionUID = -2542308836966382001L;
	public String result;
	public String reason;
	
	@Override
	public String getResult()
	{
		return result;
	}
	
	@Override
	public String getReason()
	{
		return reason;
	}
}

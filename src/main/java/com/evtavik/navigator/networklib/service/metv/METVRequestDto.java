/*
 * Base type for metv requests, the only type METVManager.checkRequest accepts; getIf returns IF if
 * set, else mIf's mValue, else null.
 */
package com.evtavik.navigator.networklib.service.metv;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class METVRequestDto extends BaseRequestDto
{
	public String IF;
	public ItemString mIf;

	@Override
	public String getIf()
	{
		if(IF != null)
			return IF;
		
		if(mIf != null)
			return mIf.mValue;
		
		return null;
	}
}

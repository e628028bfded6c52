/*
 * Base for AGG requests: getIf returns the value held in mIf, or null when mIf is unset.
 */
package com.evtavik.navigator.networklib.service.agg;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class AGGRequestDto extends BaseRequestDto {

	public ItemString mIf;

	@Override
	public String getIf(){
		if(mIf != null) return mIf.mValue;
		return null;
	}
	
}

/*
 * getIf returns the value held in mIf, or null if the subclass never set it.
 */
package com.evtavik.navigator.networklib.service.msp;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class MSPRequestDto extends BaseRequestDto {

	public ItemString mIf;
	@Override
	public String getIf() {
		if (mIf != null)
			return mIf.mValue;
		return null;
	}

}

/*
 * Base for IIS requests; getIf returns the value wrapped in mIf, or null when mIf is unset.
 */
package com.evtavik.navigator.networklib.service.iis;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class IISRequestDto extends BaseRequestDto {
	public ItemString mIf;

	@Override
	public String getIf() {
		if (mIf != null) {
			return mIf.mValue;
		}
		return null;
	}

}

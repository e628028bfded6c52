/*
 * Base class for search requests; getIf returns the text held in mIf, or null when mIf has not
 * been set.
 */
package com.evtavik.navigator.networklib.service.css;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class CSSRequestDto extends BaseRequestDto{

	public ItemString mIf;

	@Override
	public String getIf() {
		if (mIf != null) {
			return mIf.mValue;
		} else {
			return null;
		}
	}
}

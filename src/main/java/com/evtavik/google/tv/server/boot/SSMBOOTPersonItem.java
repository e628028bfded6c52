/*
 * Serializable menu entry made of string, flag and sequence fields, with a copy method that builds
 * a fresh instance from another one.
 */
package com.evtavik.google.tv.server.boot;

import java.io.Serializable;

public class SSMBOOTPersonItem implements Serializable {

	public String receiveValue		= null;
	public String personMenuTag		= null;
	public boolean ynApply			= false; 
	public boolean isValidItem      = false;
	
	public String whatMoving		= null;
	public String gnbGubun			= null; // PPM(PPM : VOD 처리에 사용 Other : VOD_CLASS 처리에 사용)
	
	public boolean ynDefault		= false;
	
	public String information		= null;
	public String menuName			= null;
	
	public String webValue			= null;
	
	public int exposureSequence = 0;

	public SSMBOOTPersonItem()
	{
		// Re-assigns the same defaults that the field initializers already give.
		this.ynDefault			= false;
		this.ynApply			= false;
		this.whatMoving			= null;
		this.menuName			= null;
		this.information		= null;
		this.exposureSequence   = 0;
	}
	
	/**
	 * Instance method that ignores this object's own fields. A null argument yields a default
	 * item. Otherwise every field is copied except isValidItem and webValue, which stay false and
	 * null.
	 */
	public SSMBOOTPersonItem copy(SSMBOOTPersonItem item)
	{
		SSMBOOTPersonItem dupulIcateItem = new SSMBOOTPersonItem();
		
		if(null != item)
		{
			dupulIcateItem.receiveValue		= item.receiveValue;
			dupulIcateItem.ynApply			= item.ynApply;
			dupulIcateItem.whatMoving		= item.whatMoving;
			dupulIcateItem.gnbGubun			= item.gnbGubun;
			
			dupulIcateItem.ynDefault		= item.ynDefault;
			dupulIcateItem.information		= item.information;
			dupulIcateItem.menuName			= item.menuName;
			dupulIcateItem.exposureSequence = item.exposureSequence;
		}
		return dupulIcateItem;
	}
}

/*
 * Stores a message's type, command and contents, then calls the subclass's setCommonData before
 * any subclass field initializer or constructor body has run.
 */
package com.evtavik.google.tv.interfaces.util;

import org.json.JSONObject;

public abstract class IFItemCommon {

	protected String 	mType;
	protected String 	mCommand; 
	protected String 	mContents;

	protected JSONObject mCommonObj;

	public IFItemCommon(String itype, String icommand, String icontents) {
		mType 		= 	itype;
		mCommand	=	icommand;
		mContents	=	icontents;
		
		setCommonData();
	}
	
	public abstract void setCommonData();
}

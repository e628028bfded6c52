/*
 * Base for message items: the constructor stores type, command and contents, then calls the
 * subclass's setCommonData before the subclass's own field initializers have run.
 */
package com.evtavik.google.tv.connectif.util;

import org.json.JSONObject;

public abstract class IFItemCommon {
	protected String mType;
	protected String mCommand;
	protected String mContents;
	protected JSONObject mCommonObj;

	public IFItemCommon(String type, String command, String contents)
	{
		mType = type;
		mCommand = command;
		mContents = contents;

		setCommonData();
	}

	public abstract void setCommonData();
}

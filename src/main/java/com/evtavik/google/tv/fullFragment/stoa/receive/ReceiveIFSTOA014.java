/*
 * Parses a SET notification for SHOW_TOAST contents whose single string item, text, is returned by
 * getText.
 */
package com.evtavik.google.tv.fullFragment.stoa.receive;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemGroup;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemString;

public class ReceiveIFSTOA014 extends ReceiveCommon {
	public static class ToastInfo {
		public IFItemString text = new IFItemString("text");
	}

	@Override
	public IFFormatter.TYPE getType() {
		return IFFormatter.TYPE.NOTIFY;
	}

	@Override
	public IFFormatter.COMMAND getCommand() {
		return IFFormatter.COMMAND.SET;
	}

	@Override
	public IFFormatter.CONTENTS getContents() {
		return IFFormatter.CONTENTS.SHOW_TOAST;
	}

	@Override
	public void setDataGroup() {
		mDataGroup = new IFItemGroup("DATA", ToastInfo.class);
	}

	/**
	 * Returns the raw text value unchanged. The group's object must exist, because nothing checks
	 * it for null.
	 */
	public String getText() {
		ToastInfo info = (ToastInfo)mDataGroup.getItemObject();
		return info.text.mValue;
	}
	
	
}

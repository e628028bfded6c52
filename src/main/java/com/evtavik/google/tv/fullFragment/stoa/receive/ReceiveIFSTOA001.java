/*
 * Parses the START_APP response. Its data group holds one string item named result, which
 * getConnectionResult returns.
 */
package com.evtavik.google.tv.fullFragment.stoa.receive;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemGroup;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemString;

public class ReceiveIFSTOA001 extends ReceiveCommon {

	static final String IF_STOA_UI_001 = "IF-STOA-UI-001";

	public static class ConnectionResult {
		public IFItemString result = new IFItemString("result");
	}

	@Override
	public IFFormatter.TYPE getType() {
		return IFFormatter.TYPE.RESPONSE;
	}

	@Override
	public IFFormatter.COMMAND getCommand() {
		return IFFormatter.COMMAND.START_APP;
	}

	@Override
	public IFFormatter.CONTENTS getContents() {
		return IFFormatter.CONTENTS.NONE;
	}

	@Override
	public void setDataGroup() {
		// Must run before getConnectionResult, which casts the group's object to ConnectionResult.
		mDataGroup = new IFItemGroup("DATA", ConnectionResult.class);
	}

	public String getConnectionResult() {
		ConnectionResult result = (ConnectionResult)mDataGroup.getItemObject();
		// When the group has no object, this returns null instead of dereferencing it.
		if (result == null) {
			return null;
		}
		return result.result.mValue;
	}
}

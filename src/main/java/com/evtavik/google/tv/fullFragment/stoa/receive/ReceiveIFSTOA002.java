/*
 * Expected header for a NOTIFY / STOP_APP / EXIT message with no data items, so only the header
 * comparison in isValid applies.
 */
package com.evtavik.google.tv.fullFragment.stoa.receive;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;

public class ReceiveIFSTOA002 extends ReceiveCommon{

	static final String IF_STOA_UI_002 = "IF-STOA-UI-002";

	@Override
	public IFFormatter.TYPE getType() {
		return IFFormatter.TYPE.NOTIFY;
	}

	@Override
	public IFFormatter.COMMAND getCommand() {
		return IFFormatter.COMMAND.STOP_APP;
	}

	@Override
	public IFFormatter.CONTENTS getContents() {
		return IFFormatter.CONTENTS.EXIT;
	}

	/**
	 * Left empty because this message declares no data items.
	 */
	@Override
	public void setDataGroup() {
	}
}

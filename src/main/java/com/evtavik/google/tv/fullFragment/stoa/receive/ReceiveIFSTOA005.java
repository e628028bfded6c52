/*
 * Expected header for a NOTIFY / STOP_VOD / VOD message. It declares no data items, so validation
 * is the header check in isValid alone.
 */
package com.evtavik.google.tv.fullFragment.stoa.receive;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;

public class ReceiveIFSTOA005 extends ReceiveCommon {

	@Override
	public IFFormatter.TYPE getType() {
		return IFFormatter.TYPE.NOTIFY;
	}

	@Override
	public IFFormatter.COMMAND getCommand() {
		return IFFormatter.COMMAND.STOP_VOD;
	}

	@Override
	public IFFormatter.CONTENTS getContents() {
		return IFFormatter.CONTENTS.VOD;
	}

	/**
	 * Left empty because there is no data class to bind.
	 */
	@Override
	public void setDataGroup() {
	}
}

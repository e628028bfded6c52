/*
 * One queued socket request: an action name such as "connect" or "sendData" plus, for sends, its
 * bytes; the action-only constructor leaves the data null.
 */
package com.evtavik.qsm2lib;

public class QSM2SocketOperationUnit {
	private String mAction;
	private byte[] mData;

	public QSM2SocketOperationUnit(String action, byte[] data) {
		this.mAction = action;
		this.mData = data;
	}
	
	public QSM2SocketOperationUnit(String action) {
		this.mAction = action;
		this.mData = null;
	}
	
	public String getAction () {
		return mAction;
	}
	
	public byte[] getData () {
		return mData;
	}
}

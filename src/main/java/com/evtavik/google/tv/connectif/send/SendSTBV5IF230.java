/*
 * Builds a response for the delete-app command, pairing an outcome string with an identifier; both
 * are fixed at construction and combined by InterfaceInfoManager.getDeleteApp when settingDATA
 * runs.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SendSTBV5IF230 extends SendCommon {
	private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
	private static final String IF_COMMAND = InterfaceFormat.COMMAND.DELETE_APP.value;
	private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

	/**
	 * A source-only annotation that marks a String parameter as meant to hold one of its two
	 * constants; it is dropped after compilation and does not check the value passed.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface State {
		String DELETE_COMPLETE = "deleteComplete";
		String DELETE_FAIL = "deleteFail";
	}


	private final String mState;
	private final String mVassId;

	public SendSTBV5IF230(final @State String state, final String vassId) {
		super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
		mState  = state;
		mVassId = vassId;
	}

	@Override
	public void settingDATA() {
		setDATA(InterfaceInfoManager.getDeleteApp(mState, mVassId));
	}
}

/*
 * Builds a response for the current-play-time command, reporting a VOD play type together with the
 * total running time and the current position.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;
import com.evtavik.google.tv.payment.vod.PlayType;

public class SendSTBV5IF237 extends SendCommon {
	private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
	private static final String IF_COMMAND = InterfaceFormat.COMMAND.GET_CURRENT_PLAY_TIME.value;
	private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

	/**
	 * Parameters are renamed on storage: runtime goes to mTotal and playTime to mCurrentTime, and
	 * settingDATA passes them in that order, total first and then current.
	 */
	public SendSTBV5IF237(PlayType vodPlayType, int runtime, int playTime) {
		super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
		mVodPlayType = vodPlayType;
		mTotal = runtime;
		mCurrentTime = playTime;
	}
	
	private PlayType mVodPlayType;
	private int mTotal;
	private int mCurrentTime;


	@Override
	public void settingDATA() {
		setDATA(InterfaceInfoManager.getGetCurrentPlayTime(mVodPlayType, mTotal, mCurrentTime));
	}


}

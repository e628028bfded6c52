/*
 * Broadcast receiver that reads the incoming intent's action and compares it with its own
 * STARTED_QVS string; a match currently triggers nothing, and other actions are ignored.
 */
package com.evtavik.google.tv.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class QickVoiceBroadCastReceiver extends BroadcastReceiver {
	private static final String STARTED_QVS = "com.evtavik.google.tv.common.util.QickVoiceBroadCastReceiver.STARTED_QVS";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals(STARTED_QVS)) {
			// no handling for this action
		}
	}
}

/*
 * Broadcast receiver that only logs. When the action equals "pairing_status", it logs the int
 * "result" extra, and it ignores any other action.
 */
package com.evtavik.google.tv.vota;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtavik.google.tv.common.util.LogUtil;

public class NgcReceiver extends BroadcastReceiver {

	private final String LOGD = "NgcReceiver";

	public static final String PAIRING_REQUEST_STATUS = "pairing_status";
	public static final String EXTRA_REQUEST_RESULT = "result";

	public static final int SUCCESS = 0;
	public static final int FAILURE = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			// A null action throws here, and the catch below turns that exception, like any other,
			// into a log line.
			if (action.equals(PAIRING_REQUEST_STATUS))
			{
            	LogUtil.info(LOGD, "onReceive, " +
            			String.format("pairing_status: %s, result: %d", action, intent.getIntExtra(EXTRA_REQUEST_RESULT, 0)));
			}
		} catch (Exception e) {
			LogUtil.info(LOGD, "onReceive, e : " + e.toString());
		}		
	}
}

/*
 * Broadcast receiver that logs every broadcast it gets, whatever the action: the int
 * "RemoteStatus" extra and the "MAC" string extra, with nothing else done.
 */
package com.evtavik.google.tv.vota;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtavik.google.tv.common.util.LogUtil;

public class RemoteStatusReceiver extends BroadcastReceiver {

	private static final String LOGD = "RemoteStatusReceiver";

	public static final String BROADCASTINTENT_MESSAGE_REMOTE_STATUS = "RemoteStatus";
	public static final String BROADCASTINTENT_MESSAGE_MAC = "MAC";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A missing status extra logs as 0. A missing MAC comes back null, and String.format
			// prints it as "null".
			int status = intent.getIntExtra(BROADCASTINTENT_MESSAGE_REMOTE_STATUS, 0);
			String mac = intent.getStringExtra(BROADCASTINTENT_MESSAGE_MAC);
			LogUtil.info(LOGD, "onReceiver, " +
					String.format("Remote Status: %d, Address: %s", status, mac));
		} catch (Exception e) {
			LogUtil.info(LOGD, "onReceiver, e : " + e.toString());
		}		
	}
	

}

/*
 * Reacts to two headset-connection broadcast actions; any other action is ignored. The 2-hour
 * action shows a Bluetooth audio toast with a duration argument of 3000. The 4-hour action shows
 * the 4-hour toast with 8000 and then disconnects A2DP through BluetoothConnectionManager.
 */
package com.evtavik.google.tv.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtavik.google.tv.common.util.BlueToothToastUtil;
import com.evtavik.google.tv.common.util.LogUtil;

public class BluetoothHeadSetConnectReceiver extends BroadcastReceiver {

    private static String         LOGD                         = BluetoothHeadSetConnectReceiver.class.getSimpleName();
    public static final String ITENT_ACTION_HEADSET_CONNECT_2_HOUR = "ITENT_ACTION_HEADSET_CONNECT_2_HOUR";
    public static final String ITENT_ACTION_HEADSET_CONNECT_4_HOUR = "ITENT_ACTION_HEADSET_CONNECT_4_HOUR";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if(action.equals(ITENT_ACTION_HEADSET_CONNECT_2_HOUR)) {
            LogUtil.debug(LOGD,"ITENT_ACTION_HEADSET_CONNECT_2_HOUR");
            BlueToothToastUtil.getInstance(context).showBlueToothToast(BlueToothToastUtil.eBLUETOOTH_AUDIO_CONNECT_TYPE.CONNECT2HOUR,3000);
        } else if(action.equals(ITENT_ACTION_HEADSET_CONNECT_4_HOUR)) {
            LogUtil.debug(LOGD,"ITENT_ACTION_HEADSET_CONNECT_4_HOUR");
            BlueToothToastUtil.getInstance(context).showBlueToothToast(BlueToothToastUtil.eBLUETOOTH_AUDIO_CONNECT_TYPE.CONNECT4HOUR,8000);
            // The disconnect happens after the toast is requested and is skipped when no manager
            // instance is returned.
            BluetoothConnectionManager p = BluetoothConnectionManager.getInstance();
            if(p != null) {
                p.disconnectA2DP();
            }
        }
    }
}

/*
 * Initialises and registers NetworkConnectionManager with a MainActivity, then sends two
 * CONNECTIVITY_ACTION broadcasts for an Ethernet link, first CONNECTING and then CONNECTED.
 * Afterwards it checks STBGlobal's net-connected flag.
 */
package com.evtavik.google.tv.global;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evtavik.google.tv.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The connectivity broadcasts that MainActivity's network manager takes, and the box's net-connected state.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkConnectionManagerTest {

    @Test
    public void aLinkConnectedAfterConnectingMarksTheNetConnected() {
        // The activity is only created, with no setup() call, so init and
        // registerNetworkConnection are called explicitly on the singleton.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        NetworkConnectionManager.getInstance().init(activity);
        NetworkConnectionManager.getInstance().registerNetworkConnection();
        // The states go in order, CONNECTING and then CONNECTED, so the receiver sees a move into
        // the connected state rather than a lone CONNECTED.
        for (NetworkInfo.State state : new NetworkInfo.State[] {NetworkInfo.State.CONNECTING, NetworkInfo.State.CONNECTED}) {
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                    ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_ETHERNET, 0, true, state)));
            // Idling the main looper after each broadcast delivers it before the next one is sent,
            // which keeps the two states in order.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(STBGlobal.getInstance().getNetConnect());
    }
}

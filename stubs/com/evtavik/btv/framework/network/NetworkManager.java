/*
 * Stand-in for the BTV framework's network manager: the Ethernet service (connected), network checks that report
 * the network OK (3) to the check listener, and a quality (QI) measurement that reports the clean result of the
 * data file ("qi").
 */
package com.evtavik.btv.framework.network;

import com.evtavik.btv.framework.FrameworkData;
import com.evtavik.btv.framework.core.BtvManager;

public class NetworkManager extends BtvManager {
    public static final int NETWORK_OK = 3;
    private final Ethernet mEthernet = new Ethernet();
    private final QualityInfo mQualityInfo = new QualityInfo();

    public Ethernet getNetworkServiceEthernet() { return mEthernet; }

    public QualityInfo getNetworkServiceQulityInfo() { return mQualityInfo; }

    private OnNetworkCheckListener mCheckListener;

    /** Checks the network at once and reports the result. */
    public void setOnNetworkCheckListener(OnNetworkCheckListener listener) {
        mCheckListener = listener;
        checkNetwork(0, null, 0);
    }

    /** Checks the network (0 IPTV, 1 a server, 2 VOD) and reports the result to the check listener. */
    public void checkNetwork(int type, String ip, int port) {
        OnNetworkCheckListener listener = mCheckListener;
        if (listener != null) {
            listener.onCheckNetwork(mEthernet.getNetworkInfo().getState() == 2 ? NETWORK_OK : 0);
        }
    }

    /** A check is reported once, so there is nothing left to stop. */
    public void stopCheckNetwork() {}

    /** The QI measurement: one report per start, to the listener given, unless stopped before. */
    public static class QualityInfo {
        private OnQIListener mListener;

        public void startQiData(int indicator, OnQIListener listener) {
            mListener = listener;
            String report = "INDICATOR:" + indicator + "," + FrameworkData.get().optString("qi",
                    "EPG_SUCCESS:1,TSLOSS:0,TSLOSS_SUCCESS:1,JITTER:0,JITTER_SUCCESS:1,MLS:0,MLS_SUCCESS:1");
            if (mListener != null) mListener.onQiUpdate(report);
        }

        public void stopQiData(OnQIListener listener) {
            if (mListener == listener) mListener = null;
        }
    }
}

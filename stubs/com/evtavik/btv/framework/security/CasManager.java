/*
 * Stand-in for the BTV framework's CAS (conditional access) manager: reports the CAS information text of the data
 * file ("cas") to a listener when it is set.
 */
package com.evtavik.btv.framework.security;

import com.evtavik.btv.framework.FrameworkData;
import com.evtavik.btv.framework.core.BtvManager;

public class CasManager extends BtvManager {
    private OnCasInfoListener mListener;

    public void setOnCasInfoListener(OnCasInfoListener listener) {
        mListener = listener;
        if (listener != null) listener.onCasInfo(FrameworkData.get().optString("cas", ""));
    }

    /** Reports the information of one kind ("ecm", "emm", "service", ...) to the listener. */
    public void requestCasInfo(String type) {
        if (mListener != null) mListener.onCasInfo(type + ": " + FrameworkData.get().optString("cas", ""));
    }

    public void removeOnCasInfoListener(OnCasInfoListener listener) {
        if (mListener == listener) mListener = null;
    }
}

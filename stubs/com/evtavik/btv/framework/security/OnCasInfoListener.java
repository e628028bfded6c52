/*
 * Stand-in for the BTV framework's listener of CAS (conditional access) information text.
 */
package com.evtavik.btv.framework.security;

public interface OnCasInfoListener {
    void onCasInfo(String info);
}

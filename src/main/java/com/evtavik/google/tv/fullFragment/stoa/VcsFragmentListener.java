/*
 * Declares six callbacks, four of them taking a flag; this interface defines no implementation and
 * no call order.
 */
package com.evtavik.google.tv.fullFragment.stoa;

public interface VcsFragmentListener {

    void changeKeyEventNative(boolean flag);

    void onStatusChanged(int flag);

    void onPageFinish(boolean flag);

    void commandLaunchCsApp();

    void loadingView(boolean flag);

    void cancelTuneChannel();
}

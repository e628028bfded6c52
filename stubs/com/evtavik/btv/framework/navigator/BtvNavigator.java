/*
 * Stand-in for the BTV framework's navigator entry point: the DVB SI service manager (DvbServiceManager of
 * src/main/java, which binds the DvbSIService stand-in) and the watermark manager.
 */
package com.evtavik.btv.framework.navigator;

import android.content.Context;

public class BtvNavigator {
    /** Told 1 when a navigator manager is connected and 0 when it is lost. */
    public interface ManagerReadyStatusListener {
        void onManagerReady(Object manager, int state);
    }

    public static DvbServiceManager getDvbSIServiceManager(Context context) { return DvbServiceManager.getInstance(context); }

    public static WatermarkManager getWatermarkService(Context context) { return WatermarkManager.getInstance(); }
}

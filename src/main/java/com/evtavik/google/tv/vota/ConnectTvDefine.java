/*
 * String constants shared by the remote-control code: the UEI control service and package names,
 * the intent actions used to bind to its setup and control interfaces, broadcast filter actions,
 * and bundle keys for passing TV brand, model and device data between screens.
 */
package com.evtavik.google.tv.vota;

public class ConnectTvDefine {

    public static final String UEI_CONTROL_SERVICE_NAME = "com.uei.control.Service";

    /**
     * Same value as NgcReceiver.PAIRING_REQUEST_STATUS, so either constant matches that receiver's
     * action check.
     */
    public static final String INTENT_FILTER_UEI_PAIRING_STATUS = "pairing_status";

    public static final String INTENT_FILTER_UEI_REMOTE_SERVICE = "com.uei.quicksetsdk.skb.REMOTE";

    /** Bundle key값들 */
    public static final String TRANSITION_BUNDLE_KEY_TV_BRAND = "TRANSITION_BUNDLE_KEY_TV_BRAND";
    public static final String TRANSITION_BUNDLE_KEY_TV_MODEL = "TRANSITION_BUNDLE_KEY_TV_MODEL";
    public static final String TRANSITION_BUNDLE_KEY_DEVICE_INFO = "TRANSITION_BUNDLE_KEY_DEVICE_INFO";

    public static final String TRANSITION_BUNDLE_KEY_COMPLETE_FROM_ADD_DEVICE = "TRANSITION_BUNDLE_KEY_COMPLETE_FROM_ADD_DEVICE";

    /** UEI Intents. */
    // SET-UP Intent
    public static final String INTENT_UEI_CONTROL_ISETUP = "com.uei.control.ISetup";

    // Control, IRUC Intent
    public static final String INTENT_UEI_CONTROL_ICONTROL = "com.uei.control.IControl";

    // UEI Packages.
    public static final String UEI_CONTROL_PACKAGE = "com.uei.quicksetsdk.skb";
}

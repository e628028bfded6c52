/*
 * Stand-in for UEI's QuickSet SDK (com.uei.control: the remote-control setup service of the app
 * com.uei.quicksetsdk.skb; no registry serves it): the kinds of device change reported to IDeviceChangedCallback.
 */
package com.uei.control;

public class DeviceChangedEvent {
    public static final int DeviceAdded = 1;
    public static final int DeviceRemoved = 2;
    public static final int DeviceUpdated = 3;
    public static final int DeviceDiscovered = 4;
}

/*
 * Stand-in for UEI's QuickSet SDK (com.uei.control: the remote-control setup service of the app
 * com.uei.quicksetsdk.skb; no registry serves it): the kinds of device change reported to IDeviceChangedCallback.
 */
package com.uei.control;

public enum DeviceChangedEvent {
    DeviceAdded(1),
    DeviceRemoved(2),
    DeviceUpdated(3),
    DeviceDiscovered(4);

    private final int value;

    DeviceChangedEvent(int value) {
        this.value = value;
    }

    public int toInteger() {
        return value;
    }
}

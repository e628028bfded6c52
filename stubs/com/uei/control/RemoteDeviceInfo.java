/*
 * Stand-in for UEI's QuickSet SDK (com.uei.control: the remote-control setup service of the app
 * com.uei.quicksetsdk.skb; no registry serves it): the information of a remote control.
 */
package com.uei.control;

public class RemoteDeviceInfo {
    public String SoftwareVersion;
}

/*
 * Stand-in for UEI's QuickSet SDK (com.uei.control: the remote-control setup service of the app
 * com.uei.quicksetsdk.skb; no registry serves it): a remote control known to the service.
 */
package com.uei.control;

public class Remote {
    public int Id;
}

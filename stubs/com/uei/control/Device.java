/*
 * Stand-in for UEI's QuickSet SDK (com.uei.control: the remote-control setup service of the app
 * com.uei.quicksetsdk.skb; no registry serves it): a TV or other device set up for the remote.
 */
package com.uei.control;

public class Device {
    public int Id;
    public String Name;
    public String Codeset;
}

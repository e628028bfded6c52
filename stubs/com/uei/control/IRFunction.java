/*
 * Stand-in for UEI's QuickSet SDK (com.uei.control: the remote-control setup service of the app
 * com.uei.quicksetsdk.skb; no registry serves it): an IR function of a codeset.
 */
package com.uei.control;

public class IRFunction {
}

/*
 * Stand-in for UEI's QuickSet SDK (com.uei.control: the remote-control setup service of the app
 * com.uei.quicksetsdk.skb; no registry serves it): result codes and their names.
 */
package com.uei.control;

public class ResultCode {
    public static final int Success = 0;
    public static final int InvalidSession = 6;
    public static final int InvalidState = 9;

    public static String getString(int code) {
        switch (code) {
            case Success: return "Success";
            case InvalidSession: return "InvalidSession";
            case InvalidState: return "InvalidState";
            default: return "Error(" + code + ")";
        }
    }
}

/*
 * Holds the player status codes and the numeric command codes of the server protocol, with two
 * helpers that turn them into names for logging.
 */
package com.sk.csplayer.impl.common;

public class Constants {
    /**
     * Unknown commands fall back to their decimal text; for example 1234 becomes "1234".
     */
    public static String commandToString(int command) {
        String result = String.valueOf(command);

        // The case labels need these fields to stay compile-time constants with distinct values; a
        // duplicate would not compile.
        switch (command) {
            case REQ_CONNECT_COMMAND:
                result = "REQ_CONNECT_COMMAND";
                break;
            case RES_CONNECT_COMMAND:
                result = "RES_CONNECT_COMMAND";
                break;
            case RES_CONNECT_COMMAND_ERROR:
                result = "RES_CONNECT_COMMAND_ERROR";
                break;
            case REQ_DISCONNECT_COMMAND:
                result = "REQ_DISCONNECT_COMMAND";
                break;
            case REQ_INFOMATION_COMMAND:
                result = "REQ_INFOMATION_COMMAND";
                break;
            case RES_INFORMATION_COMMAND:
                result = "RES_INFORMATION_COMMAND";
                break;
            case REQ_SOCKET_INFO:
                result = "REQ_SOCKET_INFO";
                break;
            case RES_SOCKET_INFO:
                result = "RES_SOCKET_INFO";
                break;
            case REQ_KEY_DOWN:
                result = "REQ_KEY_DOWN";
                break;
            case REQ_KEY_UP:
                result = "REQ_KEY_UP";
                break;
            case RES_KEY_UP:
                result = "RES_KEY_UP";
                break;
        }

        return result;
    }

    public static String statusToString(int status) {
        String str = null;
        switch (status) {
            case STATE_STOP:
                str = "STATE_STOP";
                break;
            case STATE_LOADING:
                str = "STATE_LOADING";
                break;
            case STATE_PLAY:
                str = "STATE_PLAY";
                break;
            case STATE_PAUSE:
                str = "STATE_PAUSE";
                break;
            case STATE_DELETE_COMPLETE:
                str = "STATE_DELETE_COMPLETE";
                break;
            case STATE_DEFAULT_IMAGE:
                str = "STATE_DEFAULT_IMAGE";
                break;
            // Any value outside 0 to 5, such as -1, maps to "STATE_NONE", unlike commandToString,
            // which returns the number.
            default:
                str = "STATE_NONE";
                break;
        }
        return str;
    }

    /**
     * Player statuses; CsManagerImpl skips stopping a player whose status is STATE_STOP or
     * STATE_DELETE_COMPLETE when destroying it.
     */
    public static final int STATE_STOP = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_PLAY = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_DELETE_COMPLETE = 4;
    public static final int STATE_DEFAULT_IMAGE = 5;

    /**
     * Command codes; only the ones declared here have names in commandToString.
     */
    public static final int REQ_CONNECT_COMMAND = 2000;
    public static final int RES_CONNECT_COMMAND = 2001;
    public static final int RES_CONNECT_COMMAND_ERROR = 2002;
    public static final int REQ_DISCONNECT_COMMAND = 2010;

    public static final int REQ_INFOMATION_COMMAND = 3010;
    public static final int RES_INFORMATION_COMMAND = 3000;
    public static final int REQ_SOCKET_INFO = 2020;
    public static final int RES_SOCKET_INFO = 2021;

    public static final int REQ_KEY_DOWN = 900;
    public static final int REQ_KEY_UP = 1010;
    public static final int RES_KEY_UP = 1011;
}

/*
 * Receives errors, incoming commands and state changes from a CsClient.
 */
package com.sk.csplayer.impl;

public interface CsListener {
    void onError(int errorCode);

    void onCommandReceived(String command);

    void onStateChange(int newState);
}

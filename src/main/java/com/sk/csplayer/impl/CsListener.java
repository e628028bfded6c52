package com.sk.csplayer.impl;

/**
 * Callbacks may arrive on reader, writer or connect threads.
 */
public interface CsListener {
    void onError(int i);

    void onTimeout(String str);

    void onStateChange(int i);
}

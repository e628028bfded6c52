/*
 * Single no-argument hook run when an asynchronous socket write fails.
 */
package com.sk.csplayer.impl;

public interface ErrorCallback {
    void onError();
}

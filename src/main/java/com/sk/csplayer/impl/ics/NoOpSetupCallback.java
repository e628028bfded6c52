/*
 * Empty setup callback, the default so connectAsync needs no null check.
 */
package com.sk.csplayer.impl.ics;

final class NoOpSetupCallback implements IcsImageClient.SetupCallback {
    @Override
    public void onReady() {
        // No operation
    }
}

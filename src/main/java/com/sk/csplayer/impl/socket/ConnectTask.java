/*
 * Opens the socket on its own thread and stores it in the owner, or stores null on failure. It
 * then wakes the thread waiting in connectWithTimeout.
 */
package com.sk.csplayer.impl.socket;

import com.sk.csplayer.impl.utils.Log;

import java.net.Socket;

class ConnectTask implements Runnable {
    private final SocketClient owner;
    private final String host;
    private final int port;

    ConnectTask(SocketClient owner, String host, int port) {
        this.owner = owner;
        this.host = host;
        this.port = port;
    }

    @Override
    public void run() {
        try {
            this.owner.socket = new Socket(this.host, this.port);
        } catch (Exception e) {
            this.owner.socket = null;
            Log.logError(this.owner.tag, e);
        }
        // The notify must run while holding the owner's lock, so the waiting connectWithTimeout
        // call can resume before its timeout runs out.
        synchronized (this.owner.lock) {
            this.owner.lock.notify();
        }
    }
}

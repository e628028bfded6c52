/*
 * Turns a socket send failure into error 50002 on the image client, which marks the client failed
 * and forwards the shifted code.
 */
package com.sk.csplayer.impl.ics;

import com.sk.csplayer.impl.ErrorCallback;

// Handles socket failure — reports connection error
  class SocketErrorHandler implements ErrorCallback {
    private final IcsImageClient owner;

    SocketErrorHandler(IcsImageClient socket) {
        this.owner = socket;
    }

    @Override
    public void onError() {
        IcsImageClient.reportError(owner, 50002);
    }
	}

/*
 * Forwards a write failure to the owning CsClient as error code 50002 through notifyError.
 */
package com.sk.csplayer.impl;

class ErrorHandler implements ErrorCallback {
    private final CsClient owner;

    ErrorHandler(CsClient owner) {
        this.owner = owner;
    }

    @Override
    public void onError() {
        this.owner.notifyError(50002);
    }
}

/*
 * Runs the reader loop for a CsClient. It reads one 4-byte command code at a time, logs it and
 * hands it to handleResponse until the connection drops or a read fails.
 */
package com.sk.csplayer.impl;

import com.sk.csplayer.impl.common.Constants;
import com.sk.csplayer.impl.utils.Log;

class CommandReader implements Runnable {
    private final CsClient owner;

    CommandReader(CsClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // One 8-byte buffer is allocated once and passed to every handleResponse call; nothing in
        // this loop fills it.
        byte[] buf = new byte[8];
        Log.out(CsClient.tagOf(this.owner), "Start command socket thread");
        while (CsClient.isConnectedOf(this.owner)) {
            int command = this.owner.readCommandCode();
            Log.out(CsClient.tagOfSender(this.owner), new StringBuffer().append("<<<< RECV ").append(Constants.commandToString(command)).append("(").append(command).append(")").toString());
            // readCommandCode returns a negative value such as -2 on end of stream or read error,
            // which ends the loop. connected is checked again because close may have run while the
            // read was blocked.
            if (!CsClient.isConnectedOfReader(this.owner) || command < 0) {
                break;
            }
            // Codes whose last decimal digit is 2, such as 3012, are logged as errors but are
            // still dispatched.
            if (command % 10 == 2) {
                Log.out(CsClient.tagOfErrorLog(this.owner), new StringBuffer().append("#### Response command error :").append(command).toString());
            }
            this.owner.handleResponse(buf, command);
        }
        Log.out(CsClient.tagOfCloser(this.owner), "End command socket thread");
    }
}

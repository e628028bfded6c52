/*
 * Writes one framed message on SocketClient's writer thread, flushes it, and logs the command code
 * taken from the frame's first four bytes. If output is null after close, the frame is dropped
 * without a callback. An exception from decoding, writing or flushing calls the callback, if there
 * is one.
 */
package com.sk.csplayer.impl.socket;

import com.sk.csplayer.impl.ErrorCallback;
import com.sk.csplayer.impl.common.Constants;
import com.sk.csplayer.impl.utils.ByteUtils;
import com.sk.csplayer.impl.utils.Log;

class WriteTask implements Runnable {
    private final ErrorCallback callback;
    private final byte[] data;
    private final SocketClient owner;

    WriteTask(SocketClient owner, byte[] data, ErrorCallback callback) {
        this.owner = owner;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            int command = ByteUtils.bytesToInt(this.data);
            // output is read once for the check and again for the write, so a close in between
            // throws and the failure reaches the callback.
            if (this.owner.output != null) {
                this.owner.output.write(this.data, 0, this.data.length);
                this.owner.output.flush();
                Log.out(this.owner.tag, new StringBuffer().append(">>>> SEND ").append(Constants.commandToString(command)).append("(").append(command).append(") length=").append(this.data.length).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onError();
            }
        }
    }
}

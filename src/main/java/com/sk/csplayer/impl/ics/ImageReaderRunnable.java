/*
 * Runs the image client's receive loop on its own thread for as long as the client's connected
 * flag stays set. Before the handshake completes it reads command codes and hands them to
 * handleCommand; after that it reads whole frames through readFrame. Failures are reported to the
 * client as error codes and the loop keeps going, so it ends only when that flag is cleared.
 */
package com.sk.csplayer.impl.ics;

import com.sk.csplayer.impl.common.Constants;
import com.sk.csplayer.impl.utils.Log;

/** Runs image frame reading loop
 * Continuously reads image frames and commands from server */
   class ImageReaderRunnable implements Runnable {
    private final IcsImageClient owner;

    ImageReaderRunnable(IcsImageClient socket) {
        this.owner = socket;
    }



    @Override
    public void run() {
        // Every reader run starts in the pre-handshake command mode.
        IcsImageClient.setConnected(owner, false);
        Log.out(IcsImageClient.getTag(owner), "Start image ReaderThread");

        while (IcsImageClient.isRunning(owner)) {

            if (IcsImageClient.isConnected(owner)) {
                boolean frameOk;
                try {
                    frameOk = IcsImageClient.tryReadFrame(owner);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.logError(IcsImageClient.getReaderTag(owner), e);
                    frameOk = false;
                }

                // A failed frame is reported as 30001 only while still connected, so failures
                // caused by a close go unreported.
                if (!frameOk && IcsImageClient.isStreaming(owner)) {
                    Log.err(IcsImageClient.getHeaderTag(owner), "#### Image data error retry connection");
                    IcsImageClient.reportError(owner, 30001);
                }
                continue;
            }

            // Read the next command code; a negative value means the read failed.
            try {
                int commandCode = owner.readCommandCode();
                Log.out(IcsImageClient.getFrameTag(owner), new StringBuffer()
                        .append("<<<< RECV ")
                        .append(Constants.commandToString(commandCode))
                        .append("(")
                        .append(commandCode)
                        .append(")").toString());

                if (commandCode < 0) {
                    // A failed command read is reported as 50001 only if the client has recorded
                    // no error yet.
                    if (!IcsImageClient.hasError(owner)) {
                        Log.err(IcsImageClient.getStartTag(owner), new StringBuffer()
                                .append("#### Read error ")
                                .append(commandCode)
                                .append(" retry connection").toString());
                        IcsImageClient.reportError(owner, 50001);
                    }
                    continue;
                }
                // Exceptions from the read or from handleCommand are printed and the loop
                // continues.
                owner.handleCommand(commandCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.out(IcsImageClient.getEndTag(owner), "End image ReaderThread");
    }

}

/*
 * Turns image client events into player actions. The first image becomes a ContentsReceive notify
 * message for the application listener. An error is skipped or made fatal by the same rule as the
 * command-channel listener, but with no exemption for any code. State 2 marks the player as
 * responded and reports STATE_PLAY.
 */
package com.sk.csplayer.impl.ics;

import com.sk.csplayer.impl.common.Constants;
import com.sk.csplayer.impl.common.RouteManager;
import com.sk.csplayer.impl.utils.Log;

/** Handles image-received, error and state events
 * from the image client */
 class ImageEventListener implements IcsImageClient.ImageCallback {
    private final IcsPlayer owner;

    ImageEventListener(IcsPlayer player) {
        this.owner = player;
    }

    @Override
    public void onImageReceived() {
        Log.out(IcsPlayer.getTag(owner), "Image Received!!!");
        // MSGID is filled from System.currentTimeMillis(). The message goes out through the same
        // onCommandReceived path as server commands and is dropped when no listener is set.
        String statusMessage = new StringBuffer()
                .append("<?xml version=\"1.0\" ?><INTERFACE version=\"3\"><TYPE>notify</TYPE><MSGID>")
                .append(System.currentTimeMillis())
                .append("</MSGID>")
                .append("<COMMAND>ContentsReceive</COMMAND><CONTENTS></CONTENTS><DATA></DATA></INTERFACE>")
                .toString();
        if (IcsPlayer.getListener(owner) != null) {
            IcsPlayer.getListener(owner).onCommandReceived(statusMessage);
        }
    }

    @Override
    public void onError(int errorCode) {
        // Skipping only wakes the lock waiter so a retry can proceed. A fatal error wakes it too,
        // then stops and reports unless a stop was already requested.
        boolean shouldSkipError = IcsPlayer.getStatusOf(owner) != Constants.STATE_PLAY && !RouteManager.getInstance().isExhausted();
        if (!shouldSkipError) {
            synchronized (IcsPlayer.getLock(owner)) {
                IcsPlayer.getLock(owner).notify();
            }

            if (!IcsPlayer.isStopRequested(owner)) {
                IcsPlayer.stopInternal(owner);
                IcsPlayer.notifyErrorOf(owner, errorCode, "");
            }
        } else {
            Log.out(IcsPlayer.getTag(owner), new StringBuffer()
                    .append("Skip error & retry : ")
                    .append(errorCode)
                    .toString());
            synchronized (IcsPlayer.getLock(owner)) {
                IcsPlayer.getLock(owner).notify();
            }
        }
    }
	    @Override
    public void onState(int newState) {
        if (newState == 2) {
            synchronized (IcsPlayer.getLock(owner)) {
                IcsPlayer.setResponded(owner, true);
                IcsPlayer.getLock(owner).notify();
            }

            // Sent after the lock is released, so the status notification does not run while
            // holding it.
            IcsPlayer.notifyStatusOf(owner, Constants.STATE_PLAY);
        }
    }

}

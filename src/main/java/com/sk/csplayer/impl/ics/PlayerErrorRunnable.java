/*
 * Holds an error code and message and, when run, passes them to the player's application listener;
 * with no listener set the error is dropped.
 */
package com.sk.csplayer.impl.ics;

/** Error handling runnable for notifying application of errors
 * Captures error details and posts to callback */
 class PlayerErrorRunnable implements Runnable {
    private final IcsPlayer owner;
    private final int errorCode;
    private final String msg;

    PlayerErrorRunnable(IcsPlayer player, int errorCode, String errorMessage) {
        this.owner = player;
        this.errorCode = errorCode;
        this.msg = errorMessage;
    }

    @Override
    public void run() {
        if (IcsPlayer.getListener(owner) != null) {
            IcsPlayer.getListener(owner).onError(errorCode, msg);
        }
    }
	}

package com.sk.csplayer.impl.ics;

/** Error handling runnable for notifying application of errors
 * Captures error details and posts to callback */
 class PlayerErrorRunnable implements Runnable {
    private final IcsPlayer owner;
    private final int port;
    private final String msg;

    PlayerErrorRunnable(IcsPlayer player, int portId, String errorMessage) {
        this.owner = player;
        this.port = portId;
        this.msg = errorMessage;
    }

    @Override
    public void run() {
        if (IcsPlayer.getListener(owner) != null) {
            IcsPlayer.getListener(owner).onError(port, msg);
        }
    }
	}

/*
 * Waits for the player's renderer thread to finish, then reports STATE_DELETE_COMPLETE.
 */
package com.sk.csplayer.impl.ics;

import com.sk.csplayer.impl.common.Constants;
import com.sk.csplayer.impl.utils.Log;

/** Internal cleanup runnable for renderer shutdown 
 * Waits for renderer thread to terminate and notifies completion */
  class PlayerDeleteRunnable implements Runnable {
    private final IcsPlayer owner;

    PlayerDeleteRunnable(IcsPlayer player) {
        this.owner = player;
    }

    @Override
    public void run() {
        int waitCount = 0;
        // Polls every 100 ms up to 20 times, about two seconds in total. Completion is reported
        // even if the thread is still alive or the wait was interrupted.
        while (IcsPlayer.getRenderer(owner).isAlive() && waitCount < 20) {
            try {
                Thread.sleep(100L);
                ++waitCount;
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }

        Log.out(IcsPlayer.getTag(owner), "Delete Complete2");
        IcsPlayer.notifyStatusOf(owner, Constants.STATE_DELETE_COMPLETE);
    }
}

/*
 * Runnable that calls the player's internal stop wherever it is scheduled.
 */
package com.sk.csplayer.impl.ics;

/** Runs the player's internal stop. */
  class PlayerInitRunnable implements Runnable {
    private final IcsPlayer owner;

    PlayerInitRunnable(IcsPlayer player) {
        this.owner = player;
    }

    @Override
    public void run() {
        IcsPlayer.stopInternal(owner);
    }
	}

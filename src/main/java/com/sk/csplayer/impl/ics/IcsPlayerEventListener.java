/*
 * Reacts to events from the player's command channel. An error either stops the player and is
 * reported, or only wakes the thread waiting on the player's lock so it can retry. A LaunchCsApp
 * command switches the image client to skipping frames before the command is forwarded. State 2
 * marks the player as responded and wakes the waiter.
 */
package com.sk.csplayer.impl.ics;

import com.sk.csplayer.ErrorCode;
import com.sk.csplayer.impl.CsListener;
import com.sk.csplayer.impl.common.Constants;
import com.sk.csplayer.impl.common.RouteManager;
import com.sk.csplayer.impl.utils.Log;
import com.sk.csplayer.impl.utils.XmlUtil;

/** Handles errors, received commands and state changes
 * reported to the player.
 */
 class IcsPlayerEventListener implements CsListener {
    private final IcsPlayer owner;

    IcsPlayerEventListener(IcsPlayer player) {
        this.owner = player;
    }



    @Override
    public void onError(int errorCode) {
          // An error is skipped while the player is not in STATE_PLAY and RouteManager still has
          // routes left; once playing, or with routes exhausted, every error is fatal.
          boolean shouldSkipError = IcsPlayer.getStatusOf(owner) != Constants.STATE_PLAY && !RouteManager.getInstance().isExhausted();
          
          // ICS_SERVER_STOPPED is always fatal, even when other errors would be skipped.
          if (!shouldSkipError || errorCode == ErrorCode.ICS_SERVER_STOPPED) {
              synchronized (IcsPlayer.getLock(owner)) {
                  IcsPlayer.getLock(owner).notify();
              }

              // A stop already requested suppresses a second stop and a duplicate report; the
              // waiter is woken either way.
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
    public void onCommandReceived(String commandData) {
        if (IcsPlayer.getListener(owner) == null) {
            Log.out(IcsPlayer.getTag(owner), "mCsPlayerListener is null");
        } else {
            String commandType = XmlUtil.getXmlElement(commandData, "COMMAND");
            // Matches LaunchCsApp anywhere in the COMMAND element; the command is still forwarded
            // afterwards.
            if (commandType != null && commandType.indexOf("LaunchCsApp") != -1) {
                IcsPlayer.getImageClient(owner).setSkipFrames(true);
            }
            IcsPlayer.getListener(owner).onCommandReceived(commandData);
        }
    }

    @Override
    public void onStateChange(int newState) {
        if (newState == 2) {
            synchronized (IcsPlayer.getLock(owner)) {
                IcsPlayer.setResponded(owner, true);
                IcsPlayer.getLock(owner).notify();
            }
        }
    }
	}

/*
 * Wraps TimerManager with the two timer names that ICS uses, each keyed by an id and lasting 4000
 * ms: a key-up response timer and an image-receive timer.
 */
package com.sk.csplayer.impl.ics;

import com.sk.csplayer.impl.common.TimerManager;

public class IcsTimers
{
  public static void startKeyUpTimer(int playerId, TimerManager.OnTimeoutListener listener)
  {
    // IcsConnection.onTimeout matches this timer by building the same key from "KEY_UP_RESPONSE"
    // and the client id.
    TimerManager.startTimer("KEY_UP_RESPONSE", playerId, 4000L, listener);
  }
  
  public static boolean isKeyUpTimerRunning(int playerId)
  {
    return TimerManager.isTimerRunning("KEY_UP_RESPONSE", playerId);
  }
  
  public static void stopKeyUpTimer(int playerId)
  {
    TimerManager.stopTimer("KEY_UP_RESPONSE", playerId);
  }
  
  public static void startImageTimer(int id, TimerManager.OnTimeoutListener listener)
  {
    TimerManager.startTimer("ICS_IMAGE_RECEIVE", id, 4000L, listener);
  }
  
  public static void stopImageTimer(int id)
  {
    TimerManager.stopTimer("ICS_IMAGE_RECEIVE", id);
  }
}

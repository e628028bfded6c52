/*
 * Delivers a HandlerTimerManager timeout: for each message it finds the timer's listener by key,
 * drops the timer and calls the listener.
 */
package com.sk.csplayer.impl.c;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sk.csplayer.impl.common.TimerManager;
import com.sk.csplayer.impl.utils.Log;

class TimeoutHandler extends Handler {
    private final HandlerTimerManager manager;

    TimeoutHandler(HandlerTimerManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            String timerKey = (String) msg.obj;
            TimerManager.OnTimeoutListener listener = null;

            // Holding the map's lock across lookup, removal and callback keeps a start or stop
            // from another thread from interleaving; the listener runs with this lock held.
            synchronized (HandlerTimerManager.getTimers(manager)) {
                listener = ((HandlerTimerManager.TimerEntry) (HandlerTimerManager.getTimers(manager).get(timerKey))).listener;
                // Removed before the callback so a listener that restarts the same key schedules a
                // fresh timer instead of having it cleared.
                manager.removeTimer(timerKey);
                if (listener != null) {
                    Log.out(HandlerTimerManager.getTag(), "onTimeout " + timerKey);
                    listener.timeout(timerKey);
                }
            }

            super.handleMessage(msg);
        } catch (Exception e) {
            // Any exception, including one from the listener, is printed and swallowed so the main
            // looper keeps running.
            e.printStackTrace();
        }
    }
}

/*
 * Runs named one-shot timers as delayed messages on the main thread's looper. It keeps each
 * pending key's listener in a map that TimeoutHandler reads when the message arrives.
 */
package com.sk.csplayer.impl.c;

import android.os.Handler;
import android.os.Looper;

import com.sk.csplayer.impl.common.TimerManager;

import java.util.HashMap;

public class HandlerTimerManager extends TimerManager {
    /**
     * Maps each key to its TimerEntry and is guarded by locking the map itself, which
     * TimeoutHandler also locks through getTimers.
     */
    private HashMap timers = new HashMap();
    private Handler handler;

    static String getTag() {
        return TAG;
    }

    static HashMap getTimers(HandlerTimerManager manager) {
        return manager.timers;
    }

    protected static class TimerEntry {
        public String key;
        public long delay;
        public OnTimeoutListener listener;

        public TimerEntry(String key, long delay, OnTimeoutListener listener) {
            this.key = key;
            this.delay = delay;
            this.listener = listener;
        }
    }

    public HandlerTimerManager() {
        super();
        // The main looper makes every timeout callback run on the main thread.
        handler = new TimeoutHandler(this, Looper.getMainLooper());
    }

    @Override
    protected void addTimer(String key, long delay, OnTimeoutListener listener) {
        // Starting a key that is already pending replaces it rather than adding a second timeout.
        cancelTimer(key);

        // The message carries the key as its object so the handler can find the entry.
        handler.sendMessageDelayed(handler.obtainMessage(key.hashCode(), key), delay);
        synchronized (timers) {
            timers.put(key, new TimerEntry(key, delay, listener));
        }
    }

    @Override
    protected void removeTimer(String key) {
        synchronized (timers) {
            handler.removeMessages(key.hashCode());
            timers.remove(key);
        }
    }

    @Override
    protected boolean hasTimer(String key) {
        synchronized (timers) {
            return timers.get(key) != null;
        }
    }
}

/*
 * Static facade over one HandlerTimerManager for named timers kept per player. Every public call
 * turns a name and player number into a key with buildKey, then adds, checks or removes that key.
 */
package com.sk.csplayer.impl.common;

import com.sk.csplayer.impl.c.HandlerTimerManager;
import com.sk.csplayer.impl.utils.Log;

public abstract class TimerManager {
    static Class cachedClass;
    private static TimerManager instance;
    protected static final String TAG;

    static {
        if (cachedClass == null) cachedClass = loadClass("com.sk.csplayer.impl.common.TimerManager");
        TAG = Log.getSimpleName(cachedClass);
    }

    static  {
        instance = null;
    }

    private static synchronized TimerManager getInstance() {
        if (instance == null)
            instance = new HandlerTimerManager();
        return instance;
    }

    protected static void cancelTimer(String key) {
        getInstance().removeTimer(key);
    }

    public static boolean isTimerRunning(String key, int player) {
        return getInstance().hasTimer(buildKey(key, player));
    }

    /**
     * Appends " #" and the player number unless the name already contains "#": buildKey("connect",
     * 2) gives "connect #2", and passing "connect #2" again with any player returns it unchanged.
     */
    public static String buildKey(String name, int player) {
        if (name.indexOf("#") == -1)
            return name + " #" + player;
        else
            return name;
    }

    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }

    protected abstract void addTimer(String key, long delay, OnTimeoutListener listener);

    protected abstract boolean hasTimer(String key);

    public static void startTimer(String name, int player, long mills, OnTimeoutListener listener) {
        Log.out(TAG, "StartTimer : " + buildKey(name, player) +
                "(" + mills + ")");
        // Restarting a running key replaces its pending timeout.
        getInstance().addTimer(buildKey(name, player), mills, listener);
    }

    protected abstract void removeTimer(String key);

    public static void stopTimer(String name, int player) {
        Log.out(TAG, "StopTimer : " + buildKey(name, player));
        // Stopping a key that is not running does nothing.
        getInstance().removeTimer(buildKey(name, player));
    }

    public interface OnTimeoutListener {
        /**
         * Receives the full built key, including the " #" player suffix.
         */
        public void timeout(String key);
    }
}

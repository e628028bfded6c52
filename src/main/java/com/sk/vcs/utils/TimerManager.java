/*
 * Runs named one-shot timers on the main looper. sTimers holds the task currently pending for each
 * key, and that entry decides whether a posted task may still fire. Starting a key stops its
 * earlier task first, so each key has at most one pending task.
 */
package com.sk.vcs.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * 이름으로 구분되는 타이머를 main looper 에서 실행한다. 같은 이름으로 다시 시작하면 이전 타이머는 취소된다.
 */
public class TimerManager
{
    private static final String TAG = "TimerManager";
    /**
     * Keyed by timer name, and guarded by locking on the map itself; a task fires only while it is
     * still the value stored for its key.
     */
    private static final HashMap<String, Runnable> sTimers = new HashMap<>();
    private static Handler sHandler;

    public interface OnTimeoutListener
    {
        void timeout(String key);
    }

    /**
     * Synchronized so concurrent first calls create only one Handler; every post and removal goes
     * through it.
     */
    private static synchronized Handler handler()
    {
        if (sHandler == null)
        {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static void startTimer(final String key, long millis, final OnTimeoutListener listener)
    {
        // Cancelling first means a restart replaces the old timer rather than adding a second one.
        stopTimer(key);
        Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (sTimers)
                {
                    // a timer stopped after it was posted no longer has this entry
                    if (sTimers.get(key) != this)
                    {
                        return;
                    }
                    sTimers.remove(key);
                }
                LogUtils.info(TAG, "timeout " + key);
                // The listener runs on the main thread, outside the lock, so it may start or stop
                // timers itself.
                listener.timeout(key);
            }
        };
        synchronized (sTimers)
        {
            // The entry is stored before posting, so the task finds itself in the map when it
            // runs, unless it was stopped first.
            sTimers.put(key, task);
        }
        handler().postDelayed(task, millis);
    }

    public static void stopTimer(String key)
    {
        Runnable task;
        synchronized (sTimers)
        {
            task = sTimers.remove(key);
        }
        if (task != null)
        {
            // If the task is already running, removeCallbacks is too late, but the identity check
            // in run then returns early.
            handler().removeCallbacks(task);
        }
    }
}

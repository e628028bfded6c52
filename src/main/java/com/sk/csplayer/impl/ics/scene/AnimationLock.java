package com.sk.csplayer.impl.ics.scene;

import com.sk.csplayer.impl.ics.animation.data.AnimationActionType;
import com.sk.csplayer.impl.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of animation nodes; callers of {@link #lockAll()} wait until it is released.
 */
public class AnimationLock {
    public static final String TAG = Log.getSimpleName(AnimationLock.class);
    /**
     * Waiters in lockAll block on resetLock until unlock or reset notifies.
     */
    private final Object resetLock = new Object();
    private List registered = new ArrayList();

    private boolean isRegistryEmpty() {
        synchronized (registered) {
            return registered.isEmpty();
        }
    }

    public void reset() {
        synchronized (registered) {
            registered.clear();
        }
        synchronized (resetLock) {
            Log.out(TAG, "reset()");
            resetLock.notifyAll();
        }
    }

    public void register(AnimationNode node) {
        synchronized (registered) {
            Log.out(TAG, "register() " + node.getName());
            registered.add(node);
        }
    }

    public void lockAll() {
        synchronized (registered) {
            // Exit animations are forced to finish from the newest registration back.
            for (int i = registered.size() - 1; i >= 0; --i) {
                AnimationNode scenario = (AnimationNode) registered.get(i);
                if (scenario.isDynamic() &&
                        scenario.getAnimType() == AnimationActionType.exit) {
                    scenario.contains(null);
                    Log.out(TAG, "lock() - force conflict index=" + i + " " + scenario.getName());
                }
            }
        }
        synchronized (resetLock) {
            // The empty check and the wait share resetLock with unlock, so a notify cannot slip
            // in between them; the wait repeats until no nodes remain.
            if (!isRegistryEmpty()) {
                try {
                    Log.out(TAG, "lock() - waiting");
                    do {
                        resetLock.wait();
                    } while (!isRegistryEmpty());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean unregister(AnimationNode node) {
        synchronized (registered) {
            Log.out(TAG, "unregister() " + node.getName());
            return registered.remove(node);
        }
    }

    public void unlock(AnimationNode node) {
        synchronized (resetLock) {
            // Only a node that was actually registered wakes the waiters.
            if (unregister(node)) {
                Log.out(TAG, "unlock() " + node.getName());
                resetLock.notifyAll();
            }
        }
    }
}

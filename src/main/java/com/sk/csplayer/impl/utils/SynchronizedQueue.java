/*
 * A FIFO Queue2 over a Collections.synchronizedList wrapping a LinkedList. Each operation holds
 * the list's own lock.
 */
package com.sk.csplayer.impl.utils;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SynchronizedQueue implements Queue2 {

    private List items = Collections.synchronizedList(new LinkedList());

    public Object poll() {
        synchronized(items) {
            // On an empty queue, remove(0) throws IndexOutOfBoundsException instead of returning
            // null.
            return items.remove(0);
        }
    }


    public boolean offer(Object data) {
        // Null is refused with false, so a poll never returns null.
        if (data == null) {
            return false;
        }

        synchronized(items) {
            return items.add(data);
        }
    }

    public boolean isEmpty() {
        synchronized(items) {
            return items.isEmpty();
        }
    }

    public List asList() {
        // Returns the live list. Callers who iterate it, here or through iterator(), must hold the
        // list's lock themselves.
        return items;
    }

    public Iterator iterator() {
        return items.iterator();
    }
}

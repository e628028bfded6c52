/*
 * Records a player's callbacks so the test thread can poll them. The listener methods run on
 * player threads while tests read the lists, so every list is copy-on-write. hasError and
 * hasCommand search the recorded values, and await polls a condition every 10 ms for up to ten
 * seconds.
 */
package com.sk.csplayer;

import static org.junit.Assert.fail;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Records what a player reports, for the tests to wait on. */
class PlayerEvents implements OnCsPlayerListener {
    /**
     * Copy-on-write lists let the tests iterate while player threads append, without locking.
     */
    final List<Integer> statuses = new CopyOnWriteArrayList<>();
    final List<int[]> errors = new CopyOnWriteArrayList<>();
    final List<String> errorMessages = new CopyOnWriteArrayList<>();
    final List<String> commands = new CopyOnWriteArrayList<>();

    @Override
    public void onStatusChanged(int status) {
        statuses.add(status);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Each error code is stored in a one-element array.
        errors.add(new int[]{errorCode});
        // String.valueOf turns a null message into the text "null", so errorMessages always has
        // one entry per error.
        errorMessages.add(String.valueOf(errorMessage));
    }

    @Override
    public void onCommandReceived(String command) {
        commands.add(command);
    }

    boolean hasError(int code) {
        for (int[] e : errors) {
            if (e[0] == code) return true;
        }
        return false;
    }

    boolean hasCommand(String name) {
        for (String c : commands) {
            // The whole COMMAND element is matched, so asking for Move does not match MoveMenu.
            if (c.contains("<COMMAND>" + name + "</COMMAND>")) return true;
        }
        return false;
    }

    static void await(String what, BooleanSupplier condition) {
        // The wait is ten seconds of wall-clock time, then the test fails with the description.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}

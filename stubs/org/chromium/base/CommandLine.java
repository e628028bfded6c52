/*
 * Stand-in for Chromium's command line (org.chromium.base, part of the Crosswalk runtime; no registry serves
 * it): the engine switches asked for, kept in memory; no engine reads them.
 */
package org.chromium.base;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CommandLine {
    private static final CommandLine sInstance = new CommandLine();
    final Set<String> switches = new CopyOnWriteArraySet<>();

    public static CommandLine getInstance() { return sInstance; }

    public void appendSwitch(String name) { switches.add(name); }
}

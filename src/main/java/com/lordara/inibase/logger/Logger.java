/*
 * Creates loggers on demand and keeps them in a static map for the life of the process. Each call
 * finds parents by looking up name prefixes, so the tree follows whatever loggers exist at that
 * moment. A message is filtered once, by the effective level of the logger it was sent to. It is
 * then written to every output list met on the way up. PropertyConfigurator fills and replaces
 * those lists under a lock on each list.
 */
package com.lordara.inibase.logger;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named logger. Names form a tree by their dots ("a.b" is under "a"); a logger without a level
 * takes its nearest ancestor's, and a message goes to the outputs of the logger and of its
 * ancestors up to the first one whose additivity is off. PropertyConfigurator sets levels and
 * outputs; with none set, nothing is written.
 */
public class Logger {
    /**
     * Holds every named logger; the root is kept apart and never stored here.
     */
    private static final Map loggers = new ConcurrentHashMap();
    /**
     * Named "", which parent() treats as the top of every chain.
     */
    static final Logger root = new Logger("");

    private final String name;
    /**
     * A null level means unset, so getEffectiveLevel looks further up the chain.
     */
    private Level level;
    /**
     * Holds the PrintStreams that log() writes to. Access is guarded by locking the vector itself,
     * which PropertyConfigurator also does when it replaces the streams.
     */
    final Vector outputs = new Vector();
    boolean additive = true;

    private Logger(String name) {
        this.name = name;
    }

    /**
     * Synchronized so that two threads asking for a new name get the same instance; null and ""
     * both mean the root.
     */
    public static synchronized Logger getLogger(String name) {
        if (name == null || name.length() == 0) {
            return root;
        }
        Logger l = (Logger) loggers.get(name);
        if (l == null) {
            l = new Logger(name);
            loggers.put(name, l);
        }
        return l;
    }

    public static Logger getLogger(Class clazz) {
        return getLogger(clazz.getName());
    }

    /**
     * Drops one dotted segment at a time until it finds a registered logger. For "a.b.c" with only
     * "a" registered, "a.b" is missed and "a" is returned. Names with no registered prefix reach
     * the root, and only the root itself gets null.
     */
    private Logger parent() {
        String n = name;
        while (n.length() > 0) {
            int dot = n.lastIndexOf('.');
            n = (dot < 0) ? "" : n.substring(0, dot);
            if (n.length() == 0) {
                return root;
            }
            Logger l = (Logger) loggers.get(n);
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * If no logger on the chain has a level, including the root, everything from DEBUG up passes.
     */
    private Level getEffectiveLevel() {
        for (Logger l = this; l != null; l = l.parent()) {
            if (l.level != null) {
                return l.level;
            }
        }
        return Level.DEBUG;
    }

    private void log(Level msgLevel, Object message, Throwable t) {
        // Only this logger's effective level filters the message; an ancestor's own level does not
        // stop a message that passed here.
        if (msgLevel.value < getEffectiveLevel().value) {
            return;
        }
        // A new formatter is made for each message, so no SimpleDateFormat is shared between
        // threads.
        String line = "[" + msgLevel + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
            + "] " + name + " - " + message;
        for (Logger l = this; l != null; l = l.parent()) {
            synchronized (l.outputs) {
                for (int i = 0; i < l.outputs.size(); i++) {
                    PrintStream out = (PrintStream) l.outputs.elementAt(i);
                    out.println(line);
                    if (t != null) {
                        t.printStackTrace(out);
                    }
                    out.flush();
                }
            }
            // Checked after this logger's outputs are written, so a logger with additivity off
            // still writes to its own outputs and then stops.
            if (!l.additive) {
                break;
            }
        }
    }

    public void debug(Object message) {
        log(Level.DEBUG, message, null);
    }

    public void debug(Object message, Throwable t) {
        log(Level.DEBUG, message, t);
    }

    public void info(Object message) {
        log(Level.INFO, message, null);
    }

    public void info(Object message, Throwable t) {
        log(Level.INFO, message, t);
    }

    public void notice(Object message) {
        log(Level.NOTICE, message, null);
    }

    public void notice(Object message, Throwable t) {
        log(Level.NOTICE, message, t);
    }

    public void warn(Object message) {
        log(Level.WARN, message, null);
    }

    public void warn(Object message, Throwable t) {
        log(Level.WARN, message, t);
    }

    public void error(Object message) {
        log(Level.ERROR, message, null);
    }

    public void error(Object message, Throwable t) {
        log(Level.ERROR, message, t);
    }

    public void fatal(Object message) {
        log(Level.FATAL, message, null);
    }

    public void fatal(Object message, Throwable t) {
        log(Level.FATAL, message, t);
    }
}

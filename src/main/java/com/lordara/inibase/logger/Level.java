/*
 * Defines a fixed set of severities ordered by numeric value and finds them by name for
 * PropertyConfigurator.
 */
package com.lordara.inibase.logger;

/**
 * Severity of a log message; a logger passes the messages at or above its level.
 */
public class Level {
    public static final Level DEBUG = new Level(10, "DEBUG");
    public static final Level INFO = new Level(20, "INFO");
    public static final Level NOTICE = new Level(25, "NOTICE");
    public static final Level WARN = new Level(30, "WARN");
    public static final Level ERROR = new Level(40, "ERROR");
    public static final Level FATAL = new Level(50, "FATAL");
    /**
     * Integer.MAX_VALUE is above every message level, so a logger set to OFF passes nothing, not
     * even FATAL at 50.
     */
    public static final Level OFF = new Level(Integer.MAX_VALUE, "OFF");

    /**
     * toLevel searches only these, so a level made through the protected constructor cannot be
     * found by name.
     */
    private static final Level[] ALL = {DEBUG, INFO, NOTICE, WARN, ERROR, FATAL, OFF};

    /**
     * Package-visible so that Logger can compare levels directly.
     */
    final int value;
    private final String name;

    protected Level(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /** @return the level of that name in any case, or defaultLevel */
    public static Level toLevel(String name, Level defaultLevel) {
        if (name != null) {
            for (int i = 0; i < ALL.length; i++) {
                // The name is trimmed and matched in any case, so " warn " gives WARN; an unknown
                // name or null gives defaultLevel.
                if (ALL[i].name.equalsIgnoreCase(name.trim())) {
                    return ALL[i];
                }
            }
        }
        return defaultLevel;
    }

    public String toString() {
        return name;
    }
}

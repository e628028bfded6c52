/*
 * Renders a throwable's full stack trace into one string and logs it as a single error entry.
 */
package com.lordara.core.util;

import com.lordara.inibase.logger.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an exception with its stack trace to a logger at the error level.
 */
public class LogUtil {

    /** A null logger writes nothing. */
    public static void writeStackTrace(Logger logger, Throwable t) {
        // A null throwable also writes nothing.
        if (logger == null || t == null) {
            return;
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        logger.error(sw.toString());
    }
}

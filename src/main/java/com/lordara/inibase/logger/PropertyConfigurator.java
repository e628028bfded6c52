/*
 * Applies logger settings from a properties file or object to the Logger tree. Each rootLogger or
 * logger entry sets a level and replaces that logger's outputs with freshly opened streams. Each
 * additivity entry decides whether messages go on to ancestors. Appender entries are read only
 * when a logger names them.
 */
package com.lordara.inibase.logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Sets the loggers from properties in the form of log4j's, under the prefix "inilog4j.":
 * "inilog4j.rootLogger" and "inilog4j.logger.NAME" = "LEVEL, appender, ...",
 * "inilog4j.additivity.NAME" = "false", "inilog4j.appender.A" = a ...ConsoleAppender or a file
 * appender class, "inilog4j.appender.A.File" = the log file and ".Append" = "false" to start it
 * anew. Layouts are not read: every line is "[LEVEL time] logger - message".
 */
public class PropertyConfigurator {
    private static final String PREFIX = "inilog4j.";

    /** Reads the properties from a file; a file that cannot be read changes nothing. */
    public static void configure(String configFileName) {
        Properties props = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(configFileName);
            props.load(in);
        } catch (IOException e) {
            // A missing or unreadable file returns here, before any logger is touched; the finally
            // block still closes a stream that was opened.
            return;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
        configure(props);
    }

    /**
     * Synchronized so that two configurations are applied one after the other. Properties arrive
     * in no set order, which does not matter because each key changes only its own logger and
     * field.
     */
    public static synchronized void configure(Properties props) {
        Enumeration names = props.propertyNames();
        while (names.hasMoreElements()) {
            String key = (String) names.nextElement();
            String value = props.getProperty(key);
            if (key.equals(PREFIX + "rootLogger")) {
                setUp(Logger.root, value, props);
            } else if (key.startsWith(PREFIX + "logger.")) {
                // The rest of the key is the logger name, so "inilog4j.logger.a.b" configures
                // "a.b".
                setUp(Logger.getLogger(key.substring((PREFIX + "logger.").length())), value, props);
            } else if (key.startsWith(PREFIX + "additivity.")) {
                // Only "false", in any case, turns additivity off; any other value turns it back
                // on.
                Logger.getLogger(key.substring((PREFIX + "additivity.").length())).additive =
                    !"false".equalsIgnoreCase(value.trim());
            }
        }
    }

    private static void setUp(Logger logger, String value, Properties props) {
        // "INFO, A1, A2" gives the level INFO and the appenders A1 and A2.
        StringTokenizer st = new StringTokenizer(value, ",");
        // An empty value has no tokens and leaves the logger as it is.
        if (!st.hasMoreTokens()) {
            return;
        }
        String levelName = st.nextToken().trim();
        // A leading empty token, as in ", A1", keeps the current level but still replaces the
        // outputs. An unknown level name sets DEBUG.
        if (levelName.length() > 0) {
            logger.setLevel(Level.toLevel(levelName, Level.DEBUG));
        }
        // Locked so that log() never sees the list half rebuilt.
        synchronized (logger.outputs) {
            // Old outputs are dropped first, so configuring again replaces them rather than adding
            // to them.
            logger.outputs.removeAllElements();
            while (st.hasMoreTokens()) {
                PrintStream out = openAppender(st.nextToken().trim(), props);
                // An appender that cannot be opened is skipped without notice.
                if (out != null) {
                    logger.outputs.addElement(out);
                }
            }
        }
    }

    private static PrintStream openAppender(String appender, Properties props) {
        String base = PREFIX + "appender." + appender;
        String cls = props.getProperty(base);
        if (cls == null) {
            return null;
        }
        // Only the end of the class name is checked, so any class name ending in ConsoleAppender
        // means the console.
        if (cls.trim().endsWith("ConsoleAppender")) {
            // Only the exact text System.err selects standard error; a missing or different Target
            // means standard output.
            return "System.err".equals(props.getProperty(base + ".Target")) ? System.err : System.out;
        }
        String file = props.getProperty(base + ".File");
        // An appender that is not a console appender and has no File gives no output.
        if (file == null) {
            return null;
        }
        try {
            File f = new File(file.trim());
            // Missing directories are created. If that fails, opening the file throws and the
            // appender is skipped.
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            // Append defaults to true, so an existing log file is kept unless Append is false.
            boolean append = !"false".equalsIgnoreCase(props.getProperty(base + ".Append", "true").trim());
            // Autoflush is on, and every line is written as UTF-8.
            return new PrintStream(new FileOutputStream(f, append), true, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}

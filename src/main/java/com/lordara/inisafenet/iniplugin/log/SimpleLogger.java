/*
 * Base logger that filters messages by severity and formats a header of date, severity name and
 * caller class. It hands filtering to the attached LogPolicy when one is set, and otherwise
 * compares against its own severity threshold. Output goes to a PrintWriter, on System.err by
 * default, fetched through getLogStream and released through closeLogStream. Subclasses such as
 * FileLogger override those two to open and close a file per call.
 */
package com.lordara.inisafenet.iniplugin.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * This class prints logs to the standard error stream.
 * */

public class SimpleLogger implements LogPolicy {

    /**
     * Each value is the index of its name in SEVERITY, and higher means more severe; filters
     * compare these numbers directly.
     */
    public static final int DEBUG = 0;
    public static final int INFO = 1;
    public static final int WARNNING = 2;
    public static final int ERROR = 3;
    public static final int FATAL = 4;
    public static final int NONE = 5;

    /**
     * Configuration strings must match these spellings, ignoring case, for getIntSeverity to
     * accept them.
     */
    public static final String[] SEVERITY = { "DEBUG", "INFO", "WARNNING", "ERROR", "FATAL", "NONE" };

    protected static SimpleLogger defaultLogger = new SimpleLogger();

    protected LogPolicy policy;
    protected Properties setup;
    protected PrintWriter log;
    protected String footer;
    protected SimpleDateFormat dateFormatter;
    protected int severity = DEBUG;

    /**
     * setPolicy also installs System.err as the stream, so every subclass constructor starts with
     * that stream before assigning its own fields.
     */
    public SimpleLogger(LogPolicy policy) {
        setPolicy(policy);
    }

    protected SimpleLogger() {
        this(null);
    }

    public static int getIntSeverity(String severity) throws LoggerException {
        int i;
        if (severity == null) {
            throw new LoggerException("getIntSeverity variable is null");
        }
        // The loop ends with i at the match, or at SEVERITY.length when none matches; "error"
        // gives 3.
        for (i = 0; i < SimpleLogger.SEVERITY.length; i++) {
            severity = severity.toUpperCase();
            if (SimpleLogger.SEVERITY[i].equals(severity)) {
                break;
            }
        }
        if (i >= SimpleLogger.SEVERITY.length) {
            throw new LoggerException(severity + " is not recognized.");
        }
        return i;
    }

    public static String getSeverityStr(int level) throws LoggerException {
        if (level >= SEVERITY.length) {
            throw new LoggerException(level + " is not recognized. ");
        }
        return SEVERITY[level];
    }

    /**
     * Only flushes, so the writer on System.err stays open for later calls.
     */
    protected void closeLogStream() {
        log.flush();
    }

    public String getClassName(Object who) {
        Class who_class = null;

        if (who instanceof Class) {
            who_class = (Class) who;
        } else {
            who_class = who.getClass();
        }
        return who_class.getName();
    }

    protected String getFooter() {
        return footer;
    }

    protected String getFormattingDate() {
        return getFormattingDate(dateFormatter);
    }

    protected String getFormattingDate(SimpleDateFormat sdf) {
        return sdf.format(new Date());
    }

    protected String getHeader(int level, Object who) throws LoggerException {
        String sev = "", who_str = null;

        // Yields e.g. "<formatted date> [INFO] pkg.Foo "; the class name is appended only for
        // non-null callers that are not Throwables.
        sev = getFormattingDate() + " [" + getSeverityStr(level) + "] ";

        // A Throwable caller sets the footer to its stack trace, while any other call clears it,
        // so getFooter reflects the latest header.
        if (who instanceof Throwable) {
            setFooter(who);
        } else {
            setFooter();
            if (who != null) {
                who_str = getClassName(who);
                sev += who_str + " ";
            }
        }

        return sev;
    }

    public String getLogClass() {
        return getClass().getName();
    }

    protected PrintWriter getLogStream() throws LoggerException {
        return log;
    }

    public String getLoggerDateFormat() {
        return "yyyy-MM-dd a hh:mm:ss";
    }

    /**
     * whether it is law correct according to the Log Level or not.
     */
    public boolean isLegal(Object who, int level) throws LoggerException {
        if (policy != null) {
            return policy.isLegal(who, level);
        } else {
            // Passes when the level is at or above the threshold: with severity INFO (1), DEBUG
            // (0) is dropped.
            return (severity <= level);
        }
    }

    public boolean log(Object who, Exception e, String message, int level) {
        return println(who, e, message, level);
    }

    public boolean log(Object who, String message, int level) {
        return println(who, null, message, level);
    }

    public void printSystemInfo() {
        try {
            log = getLogStream();
        } catch (LoggerException e) {
            // If the stream cannot be opened, a new writer on System.err is used instead.
            setPrintStream(System.err);
        }
        log.println();
        closeLogStream();
    }

    protected boolean println(Object who, Exception e, String message, int level) {
        boolean flag = true;

        try {
            // A failing policy check is reported on System.err and counted as not logged; the
            // return value says whether the level passed.
            flag = isLegal(who, level);
        } catch (LoggerException le) {
            System.err.println("[FATL] Logger did't decide policy");
            System.err.println(le.getMessage());
            flag = false;
        }

        if (flag) {
            try {
                log = getLogStream();
            } catch (LoggerException le) {
                setPrintStream(System.err);
            }

            synchronized (log) {
            }
            closeLogStream();
        }
        return flag;
    }

    protected void recognizePolicy() {
        // Uses the policy's date format when a policy is set, else the fixed default from
        // getLoggerDateFormat.
        dateFormatter = (policy == null ? new SimpleDateFormat(getLoggerDateFormat()) : new SimpleDateFormat(
                policy.getLoggerDateFormat()));
    }

    protected void setFooter() {
        footer = "";
    }

    protected void setFooter(Object o) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Callers must pass a Throwable; the footer becomes a newline, the stack trace and a
        // closing "--".
        Throwable throwable = (Throwable) o;

        pw.flush();
        throwable.printStackTrace(pw);
        footer = "\n" + sw.toString() + "--";
    }

    /**
     * Unlike setPolicy, keeps the current stream and only refreshes the date format.
     */
    protected void setLogPolicy(LogPolicy policy) throws LoggerException {
        this.policy = policy;
        recognizePolicy();
    }

    public void setPolicy(LogPolicy policy) {
        this.policy = policy;
        recognizePolicy();
        setPrintStream(System.err);
    }

    protected void setPrintStream(OutputStream os) {
        // This PrintWriter has no auto-flush, so text appears once closeLogStream flushes.
        setPrintWriter(new PrintWriter(os));
    }

    protected void setPrintWriter(PrintWriter w) {
        log = w;
    }

    protected void setPrintWriter(Writer w) {
        // A PrintWriter argument binds to the more specific overload above and is stored
        // unwrapped; other Writers are wrapped.
        setPrintWriter(new PrintWriter(w));
    }

    public void setProperteis(File f) throws FileNotFoundException, LoggerException, IOException {
        FileInputStream fis = null;
        setup = new Properties();
        // A missing or unreadable file throws; load errors after that are printed and swallowed,
        // and the stream is closed in finally.
        if (!f.exists())
            throw new FileNotFoundException(f.getName() + " is not exists. ");
        if (!f.canRead()) {
            throw new LoggerException("File Permissiton Exception");
        }
        try {
            fis = new FileInputStream(f);
            setup.load(fis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e2) {
            }
        }
    }

    public void setProperteis(Properties property) {
        setup = property;
    }

    public void setSeverity(int severity) throws LoggerException {
        // Rejects NONE and above, so a threshold set here always lets FATAL through.
        if (severity > FATAL) {
            throw new LoggerException("serverity must be less than ERROR");
        }
        this.severity = severity;
    }

    public void setSimpleDateFormat(SimpleDateFormat format) {
        dateFormatter = format;
    }

}

/*
 * Appends log output to a file named from a base name plus a date suffix picked by the term, so
 * DAY, WEEK and MONTH move to a new file when the suffix changes. getLogStream opens that file in
 * append mode on every call, and closeLogStream closes it. SimpleLogger's println and
 * printSystemInfo call these two as a pair around each use. The name and term come from a
 * constructor or a FileLogPolicy; otherwise they fall back to "log" and PERMANENT.
 */
package com.lordara.inisafenet.iniplugin.log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * This class writes log to file.
 */


public class FileLogger extends SimpleLogger {
    /**
     * log_term value is DAY
     */
    public static final int DAY = 0;
    /**
     * log_term value is WEEK
     */
    public static final int WEEK = 1;
    /**
     * log_term value is MONTH
     */
    public static final int MONTH = 2;
    /**
     * log_term value is PERMANENT
     */
    public static final int PERMANENT = 3;

    /**
     * Indexed by the term constants above, so getIntTerm can return a position as the term value;
     * the order must stay DAY through PERMANENT.
     */
    public static final String[] TERM = { "DAY", "WEEK", "MONTH", "PERMANENT" };

    private SimpleDateFormat format;
    private String fileName;
    private int term;
    private File dir;
    private Date date;

    public FileLogger() {
        this.fileName = "log";
        this.term = PERMANENT;
    }

    /**
     * Constructor of FileLogger.
     * 
     * @param policy
     *            Log Format
     * @throws LoggerException
     *             log term is not valid
     **/
    public FileLogger(LogPolicy policy) throws LoggerException {
        if (policy instanceof FileLogPolicy) {
            recognizePolicy(policy);
        } else {
            this.fileName = "log";
            this.term = PERMANENT;
        }
    }

    /**
     * Constructor of FileLogger.
     * 
     * @param fileName
     *            is the name of file.
     * @param term
     *            is FileLogger.DAY,FileLogger.WEEK, FileLogger.MONTH or
     *            FileLogger.PERMANENT.
     */
    public FileLogger(String fileName, int term) {
        this.fileName = fileName;
        this.term = term;
    }

    public FileLogger(String fileName) {
        this(fileName, PERMANENT);
    }

    /**
     * Replaces the shared default unless it is already a FileLogger, which the first call always
     * does, since it starts as a plain SimpleLogger. The new logger writes to "log" with no suffix
     * and passes every level.
     */
    public static SimpleLogger getInstance() throws LoggerException {
        if (defaultLogger == null || !(defaultLogger instanceof FileLogger)) {
            defaultLogger = new FileLogger("log");
            defaultLogger.setSeverity(DEBUG);
        }
        return defaultLogger;
    }

    /**
     * Closes as well as flushes, because getLogStream opens a fresh writer each call.
     */
    protected void closeLogStream() {
        log.flush();
        log.close();
    }

    /**
     * Case-insensitive, so "month" gives 2 (MONTH); an unknown name throws.
     */
    public int getIntTerm(String term) throws LoggerException {
        String upper = term.toUpperCase();
        int size = FileLogger.TERM.length;
        for (int i = 0; i < size; i++) {
            if (upper.equals(FileLogger.TERM[i])) {
                return i;
            }
        }
        throw new LoggerException("LOG_TERM is not valid value.");
    }

    public String getLogClass() {
        return getClass().getName();
    }

    protected PrintWriter getLogStream() throws LoggerException {
        Calendar cal = Calendar.getInstance();
        String filename = new String(fileName);

        switch (term) {
        case DAY:
            // Calendar months are zero-based, hence the +1, and parts are not zero-padded, so
            // March gives "-3-". The suffix follows the base name with no separator.
            filename += cal.get(Calendar.YEAR) + "-";
            filename += (cal.get(Calendar.MONTH) + 1) + "-";
            filename += cal.get(Calendar.DATE);
            break;
        case WEEK:
            filename += cal.get(Calendar.YEAR) + "-";
            filename += (cal.get(Calendar.MONTH) + 1) + "-";
            // Subtracting DAY_OF_WEEK (Sunday is 1) and adding 1 gives the date of that week's
            // Sunday: on Wednesday the 10th, 10 - 4 + 1 = 7.
            filename += (cal.get(Calendar.DATE) - cal.get(Calendar.DAY_OF_WEEK) + 1);
            break;
        case MONTH:
            filename += cal.get(Calendar.YEAR) + "-";
            filename += cal.get(Calendar.MONTH) + 1;
            break;
        case PERMANENT:
        default:
            break;
        }

        FileWriter fw = null;
        try {
            // Append mode keeps earlier entries. A failure is rethrown as LoggerException with
            // only its message, and the shown callers then fall back to System.err.
            fw = new FileWriter(filename, true);
        } catch (Exception e) {
            throw new LoggerException(e.getMessage());
        }
        return new PrintWriter(fw);
    }

    public int getTerm() {
        return term;
    }

    /**
     * The cast relies on callers having checked for FileLogPolicy. fileName is assigned before the
     * term is parsed, so an invalid term throws after the name has already changed.
     */
    protected void recognizePolicy(LogPolicy policy) throws LoggerException {
        FileLogPolicy fp = (FileLogPolicy) policy;
        super.recognizePolicy();
        this.fileName = fp.getLogFile();
        setTerm(getIntTerm(fp.getLogTerm()));
    }

    protected void setLogPolicy(LogPolicy policy) throws LoggerException {
        super.setPolicy(policy);
        if (policy instanceof FileLogPolicy) {
            recognizePolicy(policy);
        } else {
            this.fileName = "log";
            this.term = PERMANENT;
        }
    }

    public void setTerm(int term) {
        this.term = term;
    }

}

/*
 * Builds a log policy from properties, either loaded from a classpath resource or passed in
 * directly. Keys starting with "LOG" set the logger class, file, term, date format and default
 * level. Each other key maps a class name to a severity name, which isLegal uses to decide whether
 * a caller's level is logged.
 */
package com.lordara.inisafenet.iniplugin.log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class LogPolicyImpl implements FileLogPolicy {
    protected String policyFile;
    protected Properties policy;
    /**
     * Class name to severity name, filled by makePolicy from the non-LOG keys.
     */
    protected Hashtable classHash;
    protected String logClass;
    protected String logFile;
    protected String logTerm;
    protected String loggerDateFormat;
    protected String loggerClassName;
    protected int DEFAULT_LEVEL;

    public LogPolicyImpl(String policyFile) throws LoggerException {
        this.policyFile = policyFile;
        loadProperty(policyFile);
        makePolicy();
    }

    public LogPolicyImpl(Properties property) throws LoggerException {
        policy = property;
        makePolicy();
    }

    public String getLogClass() {
        return logClass;
    }

    public String getLogFile() {
        return logFile;
    }

    public String getLogTerm() {
        return logTerm;
    }

    public String getLoggerDateFormat() {
        return loggerDateFormat;
    }

    public boolean isLegal(Object who, int level) throws LoggerException {
        boolean flag = true;
        String who_str = null;

        if (who != null) {
            Class who_class = null;
            if (who instanceof Class)
                who_class = (Class) who;
            else
                who_class = who.getClass();

            who_str = who_class.getName();
            // Exact lookup on the fully qualified name; a class has no entry unless its own name
            // is a key.
            who_str = (String) classHash.get(who_str);
        }

        // A level passes when it is at least the configured severity: a class mapped to "ERROR"
        // (3) drops WARNNING (2) but keeps FATAL (4). Under the NONE default (5), callers with no
        // entry pass only at level 5 or above.
        if (who_str == null) {
            if (DEFAULT_LEVEL > level)
                flag = false;
        } else {
            if (SimpleLogger.getIntSeverity(who_str) > level)
                flag = false;
        }
        return flag;
    }

    public void loadProperty(String policyfile) throws LoggerException {
        policy = new Properties();
        InputStream is = null;

        is = this.getClass().getResourceAsStream(policyfile);
        try {
            if (is == null)
                throw new LoggerException("Policy file not found");

            policy.load(is);
            if (is != null)
                is.close();
        } catch (IOException e) {
            throw new LoggerException("Policy File IOException " + e.getMessage());
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (Exception e) {
            }
        }
    }

    protected void makePolicy() throws LoggerException {
        Enumeration en = policy.propertyNames();
        classHash = new Hashtable();
        String prop_name;

        logClass = policy.getProperty("LOG_CLASS", "com.lordara.inisafenet.iniplugin.log.SimpleLogger");
        logFile = policy.getProperty("LOG_FILE", "logfile");
        logTerm = policy.getProperty("LOG_TERM", "DAY");
        loggerDateFormat = policy.getProperty("LOG_DATE_FORMAT", "yyyy-MM-dd a hh:mm:ss");
        // Throws if LOG_DEFAULT names no known severity; per-class values are parsed only later,
        // inside isLegal.
        DEFAULT_LEVEL = SimpleLogger.getIntSeverity(policy.getProperty("LOG_DEFAULT", "NONE"));

        while (en.hasMoreElements()) {
            prop_name = (String) en.nextElement();
            // The prefix test is case-sensitive and skips every LOG key, recognized or not.
            if (prop_name.startsWith("LOG"))
                continue;
            classHash.put(prop_name, policy.getProperty(prop_name));
        }
    }

}

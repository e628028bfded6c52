package com.evtavik.navigator.networklib.log;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Log 출력을 담당하는 유틸 클래스
 */
public class LogUtil {

    /**
     * Calls below this level are dropped. With the default VERBOSE, every level is printed.
     */
    public static int mLogLevel = Log.VERBOSE;

    // 로그 버퍼크기
    private static final int MAX_LOG_BUFFER = 3800;
    private static final String DEFAULT_TAG = "googleTV";

    /**
     * <pre>
     * Logger log level set
     * AndroidStudio log level
     * -----------------------
     *   public static final int VERBOSE =2;
     *   public static final int DEBUG   =3;
     *   public static final int INFO    =4;
     *   public static final int WARN    =5;
     *   public static final int ERROR   =6;
     *   public static final int ASSERT  =7;
     * <pre>
     */
    public static void initLogger(int level) {
        mLogLevel = level;
    }

    /**
     * 함수 내부 위치를 로그에 남기거나 표시하려 할 때 사용함
     *
     * @param sTag log Tag 항목
     * @param log
     */
    public static void sd(String sTag, String log) {
        // Frame 0 is sd itself, so frame 1 is the method that called sd. That caller's name and
        // line go in front of the message.
        StackTraceElement stack = new Throwable().getStackTrace()[1];
        // The line number is zero-padded to four digits, so line 7 appears as 0007.
        debug(sTag, stack.getMethodName() + " line:" + String.format("%04d", stack.getLineNumber()) + "|" + log);
    }

    /**
     * 디버깅 레벨로 프린트 한다.
     *
     * @param sTag
     * @param log
     */
    public static void debug(String sTag, String log) {
        if (mLogLevel <= Log.DEBUG) {
            if (sTag == null || log == null) {
                return;
            }

            // Longer messages are split into MAX_LOG_BUFFER pieces. For example, 8000 chars gives
            // chunkCount 2 and pieces 0-3800, 3800-7600 and 7600-8000.
            if (log.length() > MAX_LOG_BUFFER) {
                int chunkCount = log.length() / MAX_LOG_BUFFER; // integer division
                for (int i = 0; i <= chunkCount; i++) {
                    int max = MAX_LOG_BUFFER * (i + 1);
                    // The last piece runs to the end of the string, so substring never goes past
                    // its length.
                    if (max >= log.length()) {
                        Log.d(sTag, log.substring(MAX_LOG_BUFFER * i));
                    } else {
                        Log.d(sTag, log.substring(MAX_LOG_BUFFER * i, max));
                    }
                }
            } else {
                Log.d(sTag, log);
            }
        }
    }

    public static void info(String sTag, String log) {
        if (mLogLevel <= Log.INFO) {
            if (sTag == null || log == null) {
                return;
            }

            // Splits long messages the same way as debug, but prints them at INFO level.
            if (log.length() > MAX_LOG_BUFFER) {
                int chunkCount = log.length() / MAX_LOG_BUFFER; // integer division
                for (int i = 0; i <= chunkCount; i++) {
                    int max = MAX_LOG_BUFFER * (i + 1);
                    if (max >= log.length()) {
                        Log.i(sTag, log.substring(MAX_LOG_BUFFER * i));
                    } else {
                        Log.i(sTag, log.substring(MAX_LOG_BUFFER * i, max));
                    }
                }
            } else {
                Log.i(sTag, log);
            }
        }
    }

    /**
     * 에러 레벨로 출력한다.
     *
     * @param sTag
     * @param log
     */
    public static void error(String sTag, String log) {
        // Unlike debug and info, long messages are passed to Log.e in one piece.
        if (mLogLevel <= Log.ERROR) {
            if (sTag == null || log == null) {
                return;
            }
            Log.e(sTag, log);
        }
    }

    /**
     * <pre>
     * Exception error 내용을 출력한다.
     * error 내용은 printStack 출력된다.
     * <pre>
     *
     * @param sTag
     * @param log
     * @param e
     */
    public static void error(String sTag, String log, Throwable e) {
        // The stack trace is rendered before the level and null checks, so e must not be null even
        // when nothing is printed.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        e.printStackTrace(new PrintStream(bout));

        if (mLogLevel <= Log.ERROR) {
            if (sTag == null || log == null) {
                return;
            }
            // The trace is appended straight after the message, with no separator.
            Log.e(sTag, log + bout.toString());
        }
    }

    private static String addClassName(String str) {
        StackTraceElement[] stack = new Exception().getStackTrace();
        // Index 0 is this method and 1 is the method that called it. Index 2 is the code that
        // called that method.
        StackTraceElement caller = stack[2];
        String preStr = "";
        preStr = "[" + caller.getFileName().replace(".java", "") + " " + caller.getLineNumber() + "] ";
        return preStr + str;
    }

    public static void print(String str) {
        debug(DEFAULT_TAG, str);
    }

    public static void print(Activity context, String str) {
        // The tag is the activity's fully qualified class name, so context must not be null.
        debug(context.getClass().getName(), str);

    }

    public static void print(String TAG, String str) {
        // A null message is printed as the text "null" instead of being dropped.
        if (str == null) {
            debug(TAG, "null");
            return;
        }
        // Each line becomes its own INFO entry, so a long multi-line message keeps its lines
        // apart.
        String loglist[] = str.split("\\n");
        for (int i = 0; i < loglist.length; i++) {
            info(TAG, loglist[i] + "\n");
        }
    }

    public static void printf(String TAG, String inputStr, Object... keyword) {
        // Formatting happens before the null check in print. A null or malformed format string
        // throws here.
        String str = String.format(inputStr, keyword);
        print(TAG, str);
    }
}

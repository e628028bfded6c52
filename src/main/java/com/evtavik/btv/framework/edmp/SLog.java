/*
 * Logs messages to logcat with a prefix naming the calling method and source line, and also
 * appends them to a text file when the tag contains "BtvTest". Each level method prefixes the
 * message with getLine(), and the static flags decide what that prefix holds and whether the file
 * copy is written. d writes only the raw message to the file, while the other levels also write
 * the tag and the prefix.
 */
package com.evtavik.btv.framework.edmp;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SLog {
    /**
     * Static switches shared by all callers: mLogEnable gates logcat output, the next three select
     * the parts of the prefix, and mLogToFile gates the file copy.
     */
    private static boolean mLogEnable = true;
    private static boolean mClassName = false;
    private static boolean mMethodName = true;
    private static boolean mLineNumber = true;
    private static boolean mLogToFile = true;

    public static void d(String tag, String str) {
        if (mLogEnable) {
            Log.d(tag, getLine() + str);
        }
        // The file copy is limited to tags containing BtvTest and does not depend on mLogEnable.
        if (mLogToFile && tag.contains("BtvTest")) {
            logFile(str);
        }
    }

    public static void e(String tag, String str) {
        if (mLogEnable) {
            Log.e(tag, getLine() + str);
        }
        if (mLogToFile && tag.contains("BtvTest")) {
            logFile(tag + ":" + getLine() + str);
        }
    }

    public static void i(String tag, String str) {
        if (mLogEnable) {
            Log.i(tag, getLine() + str);
        }
        if (mLogToFile && tag.contains("BtvTest")) {
            logFile(tag + ":" + getLine() + str);
        }
    }

    public static void v(String tag, String str) {
        if (mLogEnable) {
            Log.v(tag, getLine() + str);
        }
        if (mLogToFile && tag.contains("BtvTest")) {
            logFile(tag + ":" + getLine() + str);
        }
    }

    public static void w(String tag, String str) {
        if (mLogEnable) {
            Log.d(tag, getLine() + str);
        }
        if (mLogToFile && tag.contains("BtvTest")) {
            logFile(tag + ":" + getLine() + str);
        }
    }


    private static String getLine() {
        // Frame 0 is getLine and frame 1 is the SLog level method, so index 2 is the code that
        // called SLog. getLine must be called directly from a level method for this index to point
        // at the right frame.
        StackTraceElement caller  = new Throwable().fillInStackTrace().getStackTrace()[2];
        String fileName = caller.getClassName();
        String functionName = caller.getMethodName();
        int lineNumber   = caller.getLineNumber();

        String line = "EDMP|";
        if (mClassName) {
            line = line+"[className=" + fileName + "]";
        }
        if (mMethodName) {
            line = line+functionName + "|";
        }
        if (mLineNumber) {
            line = line+lineNumber + "|";
        }
        return line;
    }

    public static void logFile(String data) {
        // The path is rebuilt on every call, under the download folder of the external storage
        // root.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() +"/download/log.txt";
        File file = new File(path);
        if (!file.exists())  {
            try  {
                file.createNewFile();
            } catch  (IOException e)  {
                e.printStackTrace();
            }

        } else{
            try {
                long time = System.currentTimeMillis();
                Date date = new Date(time);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                String dateString = formatter.format(date);

                // FileWriter opened with append true adds to the end of the file. The writer is
                // opened, flushed and closed for each line, and IOExceptions are printed rather
                // than passed on to the caller.
                BufferedWriter bw = new BufferedWriter(new FileWriter(path, true));
                data = dateString + " "+ data;

                bw.write(data);
                bw.write("\n");
                bw.flush();
                bw.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

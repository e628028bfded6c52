/*
 * Debug-only helpers that write to LogUtil.debug: call-flow tracing, a numeric-string check, heap
 * statistics, a dump of the thread tree and a reflective builder of test objects. whoCallMe
 * captures the current stack and passes it to either the two-frame simple printer or the full
 * printer, which drops frames through skipMethod. Any exception raised while printing is caught
 * and logged in whoCallMe, so tracing never breaks the caller. The thread dump climbs to the root
 * thread group and then recurses down it.
 */
package com.evtavik.google.tv.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.evtavik.google.tv.global.STBGlobal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class DebugUtil {
    private static final String LOGD = "DebugUtil";

	/**
	 * When true, the full trace prints every argument with toString and no separator; otherwise
	 * only boxed primitives, Strings and Views are printed.
	 */
	private static boolean mIsObjectFullPrint = false; // set object parameter full print flag

    // caller method and class
    private static StackTraceElement[] mStacks;

    /**
     * whosCallMe
     * in each methods
     */
    public static void whoCallMe(boolean isSimple, Object... object) {
        // The Throwable is created here, so index 0 is whoCallMe itself and higher indexes are its
        // callers, from innermost outward.
        StackTraceElement[] stacks = new Throwable().getStackTrace();
        // Holds the stack only while printing and is reset to null once the try block finishes or
        // its exception has been caught.
        mStacks = stacks;
        try {
            if (isSimple == true) {
                whosCallMeSimple(stacks, object);
            } else {
                whosCallMeFull(stacks, object);
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "whoCallMe error. " + e.toString());
        }
        mStacks = null;
    }

    /**
     * Frames 3 and 4 lie three and four calls above whoCallMe. A shorter stack throws
     * ArrayIndexOutOfBoundsException, which whoCallMe catches and logs.
     */
    public static void whosCallMeSimple(StackTraceElement[] stackTraceElements, Object... object) throws Exception {

		boolean isMain = false;

		// isMain tells whether the trace was taken on the main looper's thread and appears first
		// in each log line.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			isMain = true;
		}

        // Get caller info
        StackTraceElement caller1 = stackTraceElements[3];
        String fullName1 = caller1.getClassName();
        // Keeps only the simple class name, so "a.b.Foo" gives "Foo"; a name with no dot has
        // lastIndexOf -1, so the whole name is kept.
        String callClassName1 = fullName1.substring(fullName1.lastIndexOf(".") + 1);
        String callMethodName1 = caller1.getMethodName();
        int locationLine1 = caller1.getLineNumber();

        // Get caller's caller info
        StackTraceElement caller2 = stackTraceElements[4];
        String fullName2 = caller2.getClassName();
        String callClassName2 = fullName2.substring(fullName2.lastIndexOf(".") + 1);
        String callMethodName2 = caller2.getMethodName();
        int locationLine2 = caller2.getLineNumber();

        // Logs a line such as "true (#12) onClick > (#40) performClick", and the next line repeats
        // it with class names in place of method names.
        String debugInfo = isMain + " (#" + locationLine1 + ") " + callMethodName1 + " > (#" + locationLine2 + ") " + callMethodName2;
        LogUtil.debug(LOGD, " [ Method call flow ] " + debugInfo);

        debugInfo = isMain + " (#" + locationLine1 + ") " + callClassName1 + " > (#" + locationLine2 + ") " + callClassName2;
        LogUtil.debug(LOGD, " [ calss  call flow ] " + debugInfo);
    }

    // skip print methods
    private static boolean skipMethod(StackTraceElement caller) {

        // A frame is dropped if it comes from the helper or reflection plumbing, or if its class
        // is outside the app packages; when STBGlobal.PACKAGE_NAME is null, "com.evtavik.btv" is used
        // as the package instead.
        return caller.getMethodName().equalsIgnoreCase("whoCallMe")
                || caller.getMethodName().equalsIgnoreCase("whosCallMeFull")
                || caller.getMethodName().equalsIgnoreCase("invoke")
				|| caller.getMethodName().equalsIgnoreCase("debugCallFlow")
				|| caller.getMethodName().contains("Native")
				|| caller.getMethodName().contains("Zygote")
                || caller.getMethodName().contains("ActivityThread")
                || !(caller.getClassName().contains(STBGlobal.PACKAGE_NAME != null ? STBGlobal.PACKAGE_NAME : "com.evtavik.btv") || caller.getClassName().contains("com.evtavik.google.tv"));
    }

    // print call flow
    public static void whosCallMeFull(StackTraceElement[] stackTraceElements, Object... object) throws Exception {

        // log로 method 이름들 출력
        StringBuilder stringBuilder = new StringBuilder();

		// Builds one log entry with a line per kept frame, from the innermost call out to the
		// outermost.
		boolean isMain = false;

		if (Looper.myLooper() == Looper.getMainLooper()) {
			isMain = true;
		}

        stringBuilder.append("[ call flow ] ").append(isMain).append("| ");

        for (StackTraceElement caller : stackTraceElements) {
            if (skipMethod(caller) == false) {
                int locationLine = caller.getLineNumber();
                String fullName = caller.getClassName();
                String className = fullName.substring(fullName.lastIndexOf(".") + 1);
                stringBuilder.append(className).append(".").append(caller.getMethodName());
                // Get parameter
                if (object != null) {
                    stringBuilder.append("(");
                    for (Object o : object) {
					    // if mIsObjectFullPrint is true, use toString method , else print only parameter name
						if(mIsObjectFullPrint) {
                            // A null argument throws NullPointerException here, which whoCallMe
                            // catches, so no trace is logged.
                            stringBuilder.append(o.toString());
                        } else if (o instanceof Integer || o instanceof Long || o instanceof Float || o instanceof Double || o instanceof Boolean || o instanceof String || o instanceof Character) {
                            stringBuilder.append(o).append(", ");
						} else if (o instanceof View) { // if parameter type is View
                            View view = (View) o;
                            // Uses the View's resource id name and falls back to the class's
                            // simple name when that name is empty.
                            String viewName = AndroidUtil.getViewId(view.getContext(), view.getId());
                            if (TextUtils.isEmpty(viewName)) { // if view name is null
                                viewName = o.getClass().getSimpleName();
                            }
                            stringBuilder.append(viewName).append(", ");
                        }
                    }
                    // Adjust the parameter position and then print
                    stringBuilder.append(")");
                    // Not print all parameter
                    object = null;
                }
                stringBuilder.append(", line:").append(locationLine).append("\n");
            }
        }

        // The replace removes the trailing separator, so "(5, abc, )" becomes "(5, abc)"; the
        // format of 0 always yields "000".
        LogUtil.debug(LOGD, "WhoCallMe" + String.format("%03d", 0) + " :: " + stringBuilder.toString().replace(", )", ")"));
    }

    /*
     * 숫자 판별
     */
    public static boolean isNumberic(String s) {
        // Accepts an optional sign, optional integer digits, an optional point and at least one
        // final digit: "-3.5", "+7" and ".5" match, while "5." and "1e3" do not; null or empty
        // gives false.
        return TextUtils.isEmpty(s) ? false : s.matches("[-+]?\\d*\\.?\\d+");
    }

	// MemoryStat print
	public static void memState(Context context, String tag) {

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass is the per-app heap limit in megabytes and is printed next to the JVM's
		// own maxMemory.
		int maxAppMemory = activityManager.getMemoryClass();

		// Get memory state JVM current Heap state
		final float mbSize = 1024 * 1024;

        // Get total memory, free memory, max heap size
        float totalMemory = Runtime.getRuntime().totalMemory();
        float freeMemory = Runtime.getRuntime().freeMemory();
        float maxMemory = Runtime.getRuntime().maxMemory();

        float usedMemory = totalMemory - freeMemory;
        // Both percentages are of the heap currently allocated, not of the maximum: a total of 64
        // MB with 16 MB free gives 75% used and 25% free.
        float usedPercent = (usedMemory/totalMemory) * 100;
        float freePercent = (freeMemory/totalMemory) * 100;

        // Print memory state
        LogUtil.debug(LOGD, "memState|" + tag + "|AppMax: " + maxAppMemory + "MB, heapMax: " + String.format("%.2f", maxMemory / mbSize) + "MB| " + String
			.format("%.2f", usedMemory / mbSize) + "/" + String.format("%.2f", totalMemory / mbSize) + "MB" + "(used: " + String
			.format("%.2f", usedPercent) + "%, free:" + String.format("%.2f", freeMemory / mbSize) + "MB, " + String.format("%.2f", freePercent) + "%)");
	}

    // Thread info
    private static void printThreadInfo(Thread t, String depth) {

        // Null entries come from enumerate filling fewer slots than the array holds, so they are
        // skipped.
        if (t == null) {
            return;
        }

        LogUtil.debug(LOGD, "print_thread_info|" + depth + "Thread: " + t.getName() + " State: " + t.getState() + "  Priority: " + t.getPriority() + (t.isDaemon() ? " Daemon" : "")
			+ (!t.isAlive() ? " Not Alive" : ""));
    }

    // Print Thread group
    private static void printListGroup(ThreadGroup g, String depth) {

        if (g == null) {
            return;
        }

        // activeCount is an estimate, so the arrays may hold fewer live entries than their length,
        // and the null checks in both printers handle the empty slots.
        int numThreads = g.activeCount();
        int numGroups = g.activeGroupCount();
        Thread[] threads = new Thread[numThreads];
        ThreadGroup[] groups = new ThreadGroup[numGroups];

        // Passing false keeps enumerate from recursing; descent into subgroups is done by the
        // recursive calls below, each adding four spaces of indent.
        g.enumerate(threads, false);
        g.enumerate(groups, false);

        LogUtil.debug(LOGD, "print_thread_info|" + depth + "Thread Group: " + g.getName() + " Count: " + g.activeCount() + "  Max Priority: " + g.getMaxPriority() + (g
			.isDaemon() ? " Daemon" : ""));

        for (int i = 0; i < numThreads; i++) {
            printThreadInfo(threads[i], depth + "    ");
        }

        for (int i = 0; i < numGroups; i++) {
            printListGroup(groups[i], depth + "    ");
        }
    }

    // Print Thread group in all threads
    public static void printAllThreads() {

        // Climbs parent links to the root group so the dump covers every reachable group, not just
        // the current thread's.
        ThreadGroup th = Thread.currentThread().getThreadGroup();
        ThreadGroup th2 = th.getParent();

        while (th2 != null) {
            th = th2;
            th2 = th2.getParent();
        }

        printListGroup(th, "[Thread]");
    }

    /**
     * Automatically initialize and create all public properties from Constructor
     */
    public static <T> T mock(Class<T> mockClass) {
        // getConstructor finds only a public no-argument constructor, and getFields returns only
        // public fields, inherited ones included. Boolean fields become false, String fields a
        // fixed marker, ArrayList fields a new empty list and Integer fields a number from 0 to
        // 99; fields of other types keep their constructor values. A caught reflection error is
        // printed, and the object is returned as far as it was filled, or null if construction
        // failed.
        T t = null;
        try {
            Constructor<T> constructor = mockClass.getConstructor();
            constructor.setAccessible(true);
            t = constructor.newInstance();

            mockClass.getFields();
            for (Field field : mockClass.getFields()) {
                //접근제한 무시.
                field.setAccessible(true);
                Class<?> aClass = field.getType();

                if (aClass == boolean.class) {
                    field.setBoolean(t, false);
                } else if (aClass == String.class) {
                    field.set(t, "T E S T");
                } else if (aClass == ArrayList.class) {
                    field.set(t, aClass.newInstance());
                } else if (aClass == Integer.class) {
                    int random = (int) (Math.random() * 100);
                    field.set(t, random);
                }

                LogUtil.debug(LOGD, "field: " + field.getName() + ",type: " + field.getType());
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return t;
    }
}

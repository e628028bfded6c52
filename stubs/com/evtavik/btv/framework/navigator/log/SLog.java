/*
 * Stand-in for the BTV framework navigator's log helper: the same logger as the framework's edmp.SLog, which
 * src/main/java holds, reached under the navigator's package.
 */
package com.evtavik.btv.framework.navigator.log;

public class SLog extends com.evtavik.btv.framework.edmp.SLog {
}

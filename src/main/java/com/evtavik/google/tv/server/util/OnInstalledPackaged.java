/*
 * A callback that reports a package name together with an integer install result code.
 */
package com.evtavik.google.tv.server.util;

public interface OnInstalledPackaged {
    public void packageInstalled(String packageName, int returnCode);
}

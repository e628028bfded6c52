/*
 * Holds the cloud version string as a compile-time constant.
 */
package com.sk.csplayer.build;

public class Build {
    public static final String CLOUD_VERSION = "6.0.4.1";
}

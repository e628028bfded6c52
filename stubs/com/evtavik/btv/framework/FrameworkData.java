/*
 * Stand-in for the set-top box platform (BTV framework): not a class of the real framework. It reads the small
 * data file that the other stand-ins serve (channels, programmes, products, device and network settings) and
 * holds the box's state in memory (properties, the service last tuned, the reboots asked for).
 * File: system property "btv.framework.data", else stubs/data/framework/framework.json under the working directory.
 */
package com.evtavik.btv.framework;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FrameworkData {
    private static JSONObject sData;
    /** Properties of the box, by name; each PropertyManager type keeps its own names. */
    public static final Map<String, String> PROPERTIES = new ConcurrentHashMap<>();
    /** The URI that the last tune was given, and the one that the navigator was told is current. */
    public static volatile String tunedUri;
    public static volatile String currentChannelUri;
    /** The times that the box was asked to reboot (a stand-in box stays up). */
    public static volatile int rebootRequests;

    private FrameworkData() {}

    public static synchronized JSONObject get() {
        if (sData == null) {
            String path = System.getProperty("btv.framework.data", "stubs/data/framework/framework.json");
            try {
                sData = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                sData = new JSONObject();
            }
        }
        return sData;
    }

    public static JSONObject section(String name) {
        JSONObject o = get().optJSONObject(name);
        return o != null ? o : new JSONObject();
    }

    public static JSONArray list(String name) {
        JSONArray a = get().optJSONArray(name);
        return a != null ? a : new JSONArray();
    }
}

/*
 * Static helper around java.util.jar.Manifest; the private constructor keeps it from being
 * instantiated.
 */
package com.lordara.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Reading of jar manifests.
 */
public class JarUtils {

    private JarUtils() {
    }

    /**
     * Reads a MANIFEST.MF: the main section goes into mainAttributes, and each named section into
     * entries, keyed by its name with its Attributes as value.
     */
    public static void readMFManifest(Attributes mainAttributes, Map entries, InputStream in) throws IOException {
        // Manifest parses the whole stream; putAll adds to the caller's maps, so existing entries
        // stay unless a key repeats, in which case the manifest value replaces it.
        Manifest mf = new Manifest(in);
        mainAttributes.putAll(mf.getMainAttributes());
        entries.putAll(mf.getEntries());
    }
}

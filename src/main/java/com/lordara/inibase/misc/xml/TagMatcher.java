/*
 * Tests the current parse state to decide whether an action runs.
 */
package com.lordara.inibase.misc.xml;

/**
 * Decides whether an action applies to the current element.
 */
interface TagMatcher {
    boolean matches(SaxContext context);
}

/*
 * Gives each action the path of open tags, their attributes, the current body text and an object
 * stack, plus a debug setting and a log sink.
 */
package com.lordara.inibase.misc.xml;

import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * The parsing state that XmlActions see: the open tags with their attributes, the body of the
 * current element and the stack of objects that the actions build.
 */
interface SaxContext {
    Stack getObjectStack();

    /** number of open tags; the innermost is getTag(getTagCount() - 1) */
    int getTagCount();

    /**
     * pos 0 is the outermost open tag.
     */
    String getTag(int pos);

    Attributes getAttributes(int pos);

    String getBody();

    int getDebug();

    void log(String message);
}

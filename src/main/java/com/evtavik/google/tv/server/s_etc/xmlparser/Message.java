/*
 * Base of parser events; each type is a single bit, so masks combine them, e.g. START_TAG|TEXT =
 * 5, and isOneOf tests membership.
 */
package com.evtavik.google.tv.server.s_etc.xmlparser;

public abstract class Message
{
    public static final int MESSAGE_TYPE_START_TAG = 0x00000001;
    public static final int MESSAGE_TYPE_END_TAG = 0x00000002;
    public static final int MESSAGE_TYPE_TEXT = 0x00000004;

    abstract public boolean isOneOf(final int iMessageTypes);
}

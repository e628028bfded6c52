/*
 * Untyped three-slot holder; readers must cast each public Object field themselves.
 */
package com.evtavik.google.tv.isqms;

public class ISQMSMessage {

    public Object obj1;
    public Object obj2;
    public Object obj3;
}

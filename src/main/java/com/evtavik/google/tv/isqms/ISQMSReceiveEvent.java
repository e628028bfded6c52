/*
 * Mutable pair of an event id and its data string, both null until set.
 */
package com.evtavik.google.tv.isqms;

public class ISQMSReceiveEvent {

    public String event_id;
    public String data;
}

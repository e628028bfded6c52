/*
 * Plain holder of one program's channel and program details; fields start as empty strings and
 * zero, not null.
 */
package com.evtavik.google.tv.global;

public class DCProgramData {
    public String channelName = "";
    public String programName = "";
    public String contentsGenre = "";
    public String channelGenre = "";
    public String channelSid = "";
    public long startTime = 0;
}

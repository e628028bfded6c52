/*
 * Stand-in for the BTV framework's WebVTT subtitle cue of an HLS VOD: text and its start and end (ms).
 */
package com.evtavik.btv.framework.media;

public class WebVTT {
    private final String text;
    private final long startTime;
    private final long endTime;

    public WebVTT(String text, long startTime, long endTime) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getText() { return text; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
}

/*
 * Stand-in for the BTV framework's companion data: what the box is playing, published to companion apps.
 */
package com.evtavik.btv.framework.system;

public class CompanionData {
    private int channelNum;
    private String channelName;
    private int genreCode;
    private int playMode;

    public void setChannelNum(int channelNum) { this.channelNum = channelNum; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public void setGenreCode(int genreCode) { this.genreCode = genreCode; }
    public void setPlayMode(int playMode) { this.playMode = playMode; }
    public int getChannelNum() { return channelNum; }
    public String getChannelName() { return channelName; }
    public int getGenreCode() { return genreCode; }
    public int getPlayMode() { return playMode; }
}

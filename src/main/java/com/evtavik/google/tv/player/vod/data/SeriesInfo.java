/*
 * Holds one series entry as public fields. The last-episode and next-series flags start false, and
 * so does the cancel flag by default.
 */
package com.evtavik.google.tv.player.vod.data;

public class SeriesInfo {
    public String seriesId;
    public String seriesNo;
    public String poster_filename_h;  // 포스터 가로형
    public String poster_filename_v;  // 포스터 세로형
    public String watch_rt; // 시청등급
    public boolean isLastEpisode = false;
    public boolean isCancelProgram;
    public boolean isCallNextSeries = false;
    public String episodeId;
}

package com.evtavik.google.tv.player.vod.data;

/**
 * Plain holder for one episode entry; startTime defaults to 0 when left unset.
 */
public class EpisodeInfo {
    public String title;      // 에피소드 제목
    public String subTitle;  // 에피소드 서브 제목
    public String imgUrl;     // 이미지 url
    public int startTime;     // 시작 시간
}

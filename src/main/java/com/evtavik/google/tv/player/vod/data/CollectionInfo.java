package com.evtavik.google.tv.player.vod.data;

/**
 * Plain holder for one collection entry; startTime and endTime default to 0 when left unset.
 */
public class CollectionInfo {
    public String title;      // 컬렉션 제목
    public String imgUrl;     // 이미지 url
    public int startTime;     // 시작 시간
    public int endTime;       // 종료 시간
    public String groupId;    // 그룹 아이디
    public String seriesId;   // 시리즈 아이디
    public String seriesNo;   // 시리즈 넘버
    public String cornerId;   // 코너 아이디
    public String episodeResolutionId;
}

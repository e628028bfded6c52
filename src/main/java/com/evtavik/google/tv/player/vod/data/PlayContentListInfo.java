package com.evtavik.google.tv.player.vod.data;

import java.util.ArrayList;

/**
 * 리스트 재생시 필요한 데이터들
 */
public class PlayContentListInfo {
    /**
     * Stays null until assigned; currentContentIndex should stay within its size before it is used
     * to index the list.
     */
    public ArrayList<PlaylistInfo> contentList;    // 리스트 재생시 001/006,기다운로드, 003/010등으로 부터 받은 contentid들
    public int currentContentIndex = 0;    // 리스트 재생시 현재 재생중인 contentid Index;
}

package com.evtavik.google.tv.player.vod.data;

/**
 * Plain holder for one cast entry; every String starts null and sortSeq starts at 0.
 */
public class PersonInfo {
    public String personId = null; // 출연배우 아이디
    public String imgPath = null; // 출연배우 이미지 경로
    public String personName = null; // 출연배우 이름
    public String personRoleName = null; // 출연배우 역할 이름
    public String prsPlrlNm = null;
    public String rsluTypCd = null;
    public String prsRoleCd = null;
    public int sortSeq = 0;
}

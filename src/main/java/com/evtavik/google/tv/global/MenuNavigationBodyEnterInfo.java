package com.evtavik.google.tv.global;

/**
 * @className : MenuNavigationBodyEnterInfo.java
 * @description : MenuNavigationBodyEnterInfo(메뉴네비 호출시 Body)
 */
public class MenuNavigationBodyEnterInfo {
    public String sequenceNumber = null; //seq_no
    public String actionTime     = null; //Action 시간
    public String actionCode     = null; //Action 코드
    public String actionFunction = null; // 주요기능 코드

    /**
     * For native events this is the caller's object. For web events it is a new object filled from
     * the split fields.
     */
    public MenuNavigationEnterInfo menuNaviEnterInfo  = null; //본문
}

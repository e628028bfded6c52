/*
 * Holds one profile's id, nickname and type as public fields that start null and are read and
 * written directly.
 */
package com.evtavik.google.tv.global.menuNavi.parse;

public class NewMenuNaviMemberItem {

    // 프로파일 Parameter 정의
    public String profile_id = null;
    public String nickname = null;
    public String profile_type = null;
}

package com.evtavik.navigator.networklib.service.kes.request;

import com.evtavik.navigator.networklib.service.kes.KESRequestDto;

/**
 * @file   RequestKES_122.java
 * <p>
 *  STB : 스토리 정보 조회
 */
public class RequestKES_122 extends KESRequestDto {

    public String menu_stb_svc_id;
    public String stb_id;
    public String profile_id;
    /**
     * Chooses between story info lookup and story save; the same request serves both.
     */
    public String save_type;    // 스토리정보조회(story_char,역할 수,장면 수 등), 스토리저장(story_divid 장면 dividing dialog)
    public String epsd_id;      // 에피소드 번호
}

package com.evtavik.google.tv.player.vod.data;

// VOD 플레이 상태
public enum eVODPlayerState {
    /**
     * Order of constants follows the playback flow: loading promotion, mid promotion, VOD, ending
     * promotion, then completion.
     */
    CHECK_PLAY_LOOK_AGAIN_STATE, //"이어서 보기" 팝업 확인상태
    CHECK_LOADING_PROMOTION_STATE,  // 로딩 프로모션 할당 체크 상태
    PLAY_LOADING_PROMOTION_STATE,   // 로딩 프로모션 재생 상태

    CHECK_MID_PROMOTION_STATE,    //중간 프로모션 할당 체크 상태
    PLAY_MID_PROMOTION_STATE,     // 중간 프로모션 재생 상태

    PLAY_VOD_STATE,        //VOD 재생 상태
    CHECK_ENDING_PROMOTION_STATE,  //엔딩 프로모션 할당 체크 상태
    PLAY_ENDING_PROMOTION_STATE,  // 엔딩 프로모션 재생 상태

    VOD_COMPLETE_STATE,  //동영상 재생완료 상태
}

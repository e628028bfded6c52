package com.evtavik.navigator.networklib.service.race.response;

import com.evtavik.navigator.networklib.service.race.RACEResponseDto;

/**
 * Fields are left null when a key is absent from the JSON.
 */
public class ResponseRACE_04 extends RACEResponseDto {
    // 초등영어교실 첫 에피소드 id, ' '면 초등영어 정보 없음
    public String first_epsd_id;
    // 초등영어교실 첫 에피소드 썸네일 url, ' '면 초등영어 정보 없음
    public String first_epsd_thumbnail_url;
    public String total_progress;
    /**
     * The two counts are joined by an underscore, e.g. "1_2"; split on "_" before using either
     * number.
     */
    public String topic_item_cnt;// ex 1_2, 최대값5_4
    // 아이들 이번달 총 학습 시간 n시간 m분
    public String total_lesson_time;
    // topic 도서 이번달 학습 시간 n시간 m분
    public String topic_lesson_time;

    /**
     * Null when the response has no childcare object, so check before reading.
     */
    public ChildCareItem childcare;

    public EnglishItem english;


    public static class ChildCareItem {
        public String supervisor; //감독
        public String childcare_course;
        public String std_topic_cd;  // 성취기준코드
        public String goal; //목표
        public String subj_cd; //과목
        public String lesson_time;
        public String items_cnt;// ex 3_1
        public String supervisor_img;
    }

    public static class EnglishItem {
        public String supervisor; //감독
        public String level_name;
        public String childcare_course;
        public String goal; //목표
        public String lesson_time;
        public String items_cnt;// ex 3_1
        public String supervisor_img;
    }



}
